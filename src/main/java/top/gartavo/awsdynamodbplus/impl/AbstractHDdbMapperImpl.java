package top.gartavo.awsdynamodbplus.impl;

import top.gartavo.awsdynamodbplus.BaseHDdbMapper;

public abstract class AbstractHDdbMapperImpl<T, H> extends AbstractDdbMapperImpl<T> implements BaseHDdbMapper<T, H> {

    @SuppressWarnings("unchecked")
    @Override
    public T getById(H hash) {
        // load returns null when no item has this hash key.
        return (T) getMapper().load(getTClass(), hash);
    }

}
