/*
 * Implements composite-key lookup by asking the mapper to load T with both the hash and the sort
 * key values.
 */
package top.gartavo.awsdynamodbplus.impl;

import top.gartavo.awsdynamodbplus.BaseHSDdbMapper;

public abstract class AbstractHSDdbMapperImpl<T, H, S> extends AbstractDdbMapperImpl<T> implements BaseHSDdbMapper<T, H, S> {

    @Override
    public T getById(H hash, S sort) {
        return getMapper().load(super.getTClass(), hash, sort);
    }

}
