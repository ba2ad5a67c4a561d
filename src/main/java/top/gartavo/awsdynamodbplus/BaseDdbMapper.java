/*
 * Declares a generic DynamoDB data-access contract for an entity type T: single and batch saves
 * and deletes, key-condition queries with an optional filter and sort direction, and counts over
 * the same queries. The batch calls return the mapper's list of failed batches to the caller.
 */
package top.gartavo.awsdynamodbplus;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import java.util.List;
import java.util.Map;

public interface BaseDdbMapper<T> {

    void save(T t);

    void saveSelective(T t);

    List<DynamoDBMapper.FailedBatch> batch(List<T> list);

    void delete(T t);

    List<DynamoDBMapper.FailedBatch> delete(List<T> list);

    /**
     * Placeholders in the condition expression are bound from attributeValueMap, keyed by their
     * colon-prefixed names.
     */
    List<T> query(String conditionExpression, Map<String, AttributeValue> attributeValueMap);

    List<T> query(String conditionExpression, Map<String, AttributeValue> attributeValueMap, boolean asc);

    List<T> query(String conditionExpression, Map<String, AttributeValue> attributeValueMap, String filterExpression, boolean asc);

    int countByQuery(String conditionExpression, Map<String, AttributeValue> attributeValueMap);

    int countByQuery(String conditionExpression, Map<String, AttributeValue> attributeValueMap, String filterExpression);

}
