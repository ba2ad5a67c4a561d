/*
 * Implements the mapper contract by delegating each call to the DynamoDBMapper that a subclass
 * supplies through getMapper, so a subclass only provides that mapper and fixes T. All query and
 * count overloads funnel into one private builder that combines the key condition, bound values,
 * optional filter and direction into a DynamoDBQueryExpression. The entity class passed to the
 * mapper is read from the subclass's generic superclass at runtime.
 */
package top.gartavo.awsdynamodbplus.impl;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMapperConfig;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBQueryExpression;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import top.gartavo.awsdynamodbplus.BaseDdbMapper;

public abstract class AbstractDdbMapperImpl<T> implements BaseDdbMapper<T> {

    protected abstract DynamoDBMapper getMapper();

    @Override
    public void save(T t) {
        getMapper().save(t);
    }

    /**
     * save different with saveSelective, it will ignore null value
     */
    @Override
    public void saveSelective(T t) {
        // UPDATE_SKIP_NULL_ATTRIBUTES leaves stored attributes untouched where the field is null,
        // so a partly filled object updates only its set fields.
        getMapper().save(t, DynamoDBMapperConfig.builder().withSaveBehavior(DynamoDBMapperConfig.SaveBehavior.UPDATE_SKIP_NULL_ATTRIBUTES).build());
    }

    @Override
    public List<DynamoDBMapper.FailedBatch> batch(List<T> list) {
        return getMapper().batchSave(list);
    }

    @Override
    public void delete(T t) {
        getMapper().delete(t);
    }

    @Override
    public List<DynamoDBMapper.FailedBatch> delete(List<T> list) {
        return getMapper().batchDelete(list);
    }

    @Override
    public List<T> query(String conditionExpression, Map<String, AttributeValue> attributeValueMap) {
        // Omitting the direction gives descending order, because asc is passed as false here.
        return query(conditionExpression, attributeValueMap, null, false);
    }

    @Override
    public List<T> query(String conditionExpression, Map<String, AttributeValue> attributeValueMap, boolean asc) {
        return query(conditionExpression, attributeValueMap, null, asc);
    }

    @Override
    public List<T> query(String conditionExpression, Map<String, AttributeValue> attributeValueMap, String filterExpression, boolean asc) {
        return getMapper().query(getTClass(), getQuery(conditionExpression, attributeValueMap, filterExpression, asc));
    }

    @Override
    public int countByQuery(String conditionExpression, Map<String, AttributeValue> attributeValueMap) {
        // The builder defaults these count queries to ascending, which does not change the count.
        return getMapper().count(getTClass(), getQuery(conditionExpression, attributeValueMap));
    }

    @Override
    public int countByQuery(String conditionExpression, Map<String, AttributeValue> attributeValueMap, String filterExpression) {
        return getMapper().count(getTClass(), getQuery(conditionExpression, attributeValueMap, filterExpression));
    }

    private DynamoDBQueryExpression<T> getQuery(String conditionExpression, Map<String, AttributeValue> attributeValueMap) {
        return getQuery(conditionExpression, attributeValueMap, null);
    }

    private DynamoDBQueryExpression<T> getQuery(String conditionExpression, Map<String, AttributeValue> attributeValueMap, String filterExpression) {
        return getQuery(conditionExpression, attributeValueMap, filterExpression, true);
    }

    /**
     * A null or empty filterExpression adds no filter, so both behave alike; for example,
     * condition "pk = :p", values {":p": "a"}, filter "" and asc true yield an ascending query on
     * the key alone.
     */
    private DynamoDBQueryExpression<T> getQuery(String conditionExpression, Map<String, AttributeValue> attributeValueMap, String filterExpression, boolean asc) {
        DynamoDBQueryExpression<T> query = new DynamoDBQueryExpression<>();
        query.withKeyConditionExpression(conditionExpression).withExpressionAttributeValues(attributeValueMap);
        if (filterExpression != null && !filterExpression.isEmpty()) {
            query.withFilterExpression(filterExpression);
        }
        query.withScanIndexForward(asc);
        return query;
    }

    /**
     * Reads T from the first type argument of the runtime class's direct superclass, so FooMapper
     * extends AbstractHDdbMapperImpl<Foo, String> yields Foo. The cast needs that direct
     * superclass to be parameterized; an unparameterized intermediate subclass makes it throw
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected Class<T> getTClass() {
        return (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

}
