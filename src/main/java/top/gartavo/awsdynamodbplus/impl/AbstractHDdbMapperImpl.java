/*
 * Implements hash-only lookup by asking the mapper to load T with the hash key alone.
 */
package top.gartavo.awsdynamodbplus.impl;

import top.gartavo.awsdynamodbplus.BaseHDdbMapper;

public abstract class AbstractHDdbMapperImpl<T, H> extends AbstractDdbMapperImpl<T> implements BaseHDdbMapper<T, H> {

    @Override
    public T getById(H hash) {
        return getMapper().load(getTClass(), hash);
    }

}
