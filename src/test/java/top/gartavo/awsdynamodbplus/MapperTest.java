/*
 * Integration tests that run UserMapper and OrderMapper, both from Example, against a live
 * DynamoDB, one job per test. connect runs once before every test and fills the two static
 * mappers, and each test then writes only under its own hash key so that tests never see each
 * other's orders. saveThree lays down a fixed three-order fixture, and seqs reduces query results
 * to sort keys so their order can be checked against a plain list.
 */
package top.gartavo.awsdynamodbplus;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMapper;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import top.gartavo.awsdynamodbplus.example.Example;
import top.gartavo.awsdynamodbplus.example.Example.*;

import static org.junit.Assert.*;
import static top.gartavo.awsdynamodbplus.example.Example.*;

/**
 * One test a job, against DYNAMODB_ENDPOINT (skipped where unset); each keeps to its own hash key.
 */
public class MapperTest {

    private static UserMapper users;
    private static OrderMapper orders;

    @BeforeClass
    public static void connect() throws InterruptedException {
        // With the endpoint unset this skips the whole class instead of failing it, before any
        // client is built.
        Assume.assumeNotNull(System.getenv("DYNAMODB_ENDPOINT"));
        DynamoDBMapper mapper = Example.connect();
        users = new UserMapper(mapper);
        orders = new OrderMapper(mapper);
    }

    /**
     * Keeps only the sort key of each order, in result order.
     */
    private static List<Integer> seqs(List<Order> list) {
        return list.stream().map(Order::getSeq).collect(Collectors.toList());
    }

    private static void saveThree(String customer) {
        // Amounts 12, 3 and 40 leave exactly two orders, seq 1 and seq 3, above 10, which the
        // filter and count tests depend on.
        orders.batch(Arrays.asList(new Order(customer, 1, "a", 12), new Order(customer, 2, "b", 3), new Order(customer, 3, "c", 40)));
    }

    @Test
    public void saveRemovesNullAttributeWhileSaveSelectiveKeepsIt() {
        orders.save(new Order("save", 1, "a", 5));
        // The selective save carries a null note, and the test expects the stored "a" to survive;
        // the plain save two lines below carries a null note too and is expected to drop it.
        orders.saveSelective(new Order("save", 1, null, 7));
        assertEquals("a", orders.getById("save", 1).getNote());
        orders.save(new Order("save", 1, null, 9));
        assertNull(orders.getById("save", 1).getNote());
        assertEquals(Integer.valueOf(9), orders.getById("save", 1).getAmount());
    }

    @Test
    public void batchSavesAllAndBatchDeleteRemovesThem() {
        saveThree("batch");
        List<Order> saved = orders.query(BY_CUSTOMER, values("batch", null), true);
        assertEquals(Arrays.asList(1, 2, 3), seqs(saved));
        assertTrue(orders.delete(saved).isEmpty());
        assertEquals(0, orders.countByQuery(BY_CUSTOMER, values("batch", null)));
        // Both orders share the key (batch, 1), and the test expects exactly one returned entry,
        // since DynamoDB rejects a batch write that repeats a key.
        assertEquals(1, orders.batch(Arrays.asList(new Order("batch", 1, "a", 1), new Order("batch", 1, "b", 2))).size());
    }

    @Test
    public void deleteRemovesOneItem() {
        saveThree("delete");
        orders.delete(new Order("delete", 2, null, null));
        assertNull(orders.getById("delete", 2));
        // The default query order is descending by seq, so once 2 is removed the result is 3 and
        // then 1.
        assertEquals(Arrays.asList(3, 1), seqs(orders.query(BY_CUSTOMER, values("delete", null))));
    }

    @Test
    public void queryOrdersBySortKeyAndAppliesFilter() {
        saveThree("query");
        assertEquals(Arrays.asList(3, 2, 1), seqs(orders.query(BY_CUSTOMER, values("query", null))));
        assertEquals(Arrays.asList(1, 2, 3), seqs(orders.query(BY_CUSTOMER, values("query", null), true)));
        // The value 10 for :min keeps amounts 12 and 40, which are seqs 1 and 3, and false gives
        // them as 3, 1.
        assertEquals(Arrays.asList(3, 1), seqs(orders.query(BY_CUSTOMER, values("query", 10), OVER_MIN, false)));
        assertEquals(Arrays.asList(3, 2, 1), seqs(orders.query(BY_CUSTOMER, values("query", null), "", false)));
    }

    @Test
    public void countByQueryWithAndWithoutFilter() {
        saveThree("count");
        assertEquals(3, orders.countByQuery(BY_CUSTOMER, values("count", null)));
        // The filter runs after the key match, so 3 items match the key but only 2 pass amount >
        // 10.
        assertEquals(2, orders.countByQuery(BY_CUSTOMER, values("count", 10), OVER_MIN));
    }

    @Test
    public void getByIdFindsEachKeyShapeOrGivesNull() {
        users.save(new User("get", "Ann"));
        assertEquals("Ann", users.getById("get").getName());
        assertNull(users.getById("missing"));
        saveThree("get");
        assertEquals("c", orders.getById("get", 3).getNote());
        assertNull(orders.getById("get", 4));
    }

}
