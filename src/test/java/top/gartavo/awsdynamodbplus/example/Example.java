/*
 * Declares two DynamoDB-mapped entities, User with a hash key only and Order with a customer hash
 * key plus a seq range key, and one mapper subclass for each. Each subclass only hands the shared
 * DynamoDBMapper to the library's base class. connect builds the client from the environment and
 * makes sure both tables exist and are active, so it must run before either mapper is used. values
 * fills the placeholders that the BY_CUSTOMER key condition and the OVER_MIN filter read. main
 * then drives each mapper operation in turn and prints each result.
 */
package top.gartavo.awsdynamodbplus.example;

import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClientBuilder;
import com.amazonaws.services.dynamodbv2.datamodeling.*;
import com.amazonaws.services.dynamodbv2.model.*;
import com.amazonaws.services.dynamodbv2.util.TableUtils;

import java.util.*;

import top.gartavo.awsdynamodbplus.impl.AbstractHDdbMapperImpl;
import top.gartavo.awsdynamodbplus.impl.AbstractHSDdbMapperImpl;

/**
 * Runs every job of the library once against the DynamoDB at DYNAMODB_ENDPOINT.
 */
public class Example {

    /**
     * The :c and :min placeholders are filled by values, so a call that passes OVER_MIN needs a
     * non-null min.
     */
    public static final String BY_CUSTOMER = "customer = :c", OVER_MIN = "amount > :min";

    @DynamoDBTable(tableName = "User")
    public static class User {
        private String id;
        private String name;

        public User() {
        }

        public User(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @DynamoDBHashKey
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        @Override
        public String toString() {
            return "User(" + id + ", " + name + ")";
        }
    }

    @DynamoDBTable(tableName = "Order")
    public static class Order {
        private String customer;
        /**
         * The fields are boxed so they can be null; the tests and main use null fields to show how
         * save differs from saveSelective.
         */
        private Integer seq;
        private String note;
        private Integer amount;

        public Order() {
        }

        public Order(String customer, Integer seq, String note, Integer amount) {
            this.customer = customer;
            this.seq = seq;
            this.note = note;
            this.amount = amount;
        }

        /**
         * The customer field is the partition key and seq is the sort key, so a BY_CUSTOMER query
         * returns one customer's orders sorted by seq.
         */
        @DynamoDBHashKey
        public String getCustomer() { return customer; }
        public void setCustomer(String customer) { this.customer = customer; }
        @DynamoDBRangeKey
        public Integer getSeq() { return seq; }
        public void setSeq(Integer seq) { this.seq = seq; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
        public Integer getAmount() { return amount; }
        public void setAmount(Integer amount) { this.amount = amount; }

        @Override
        public String toString() {
            return "Order(" + customer + ", " + seq + ", " + note + ", " + amount + ")";
        }
    }

    /**
     * The type arguments are the entity and its single key type.
     */
    public static class UserMapper extends AbstractHDdbMapperImpl<User, String> {
        private final DynamoDBMapper mapper;

        public UserMapper(DynamoDBMapper mapper) {
            this.mapper = mapper;
        }

        @Override
        protected DynamoDBMapper getMapper() {
            return mapper;
        }
    }

    /**
     * The type arguments are the entity, the hash key type and the range key type.
     */
    public static class OrderMapper extends AbstractHSDdbMapperImpl<Order, String, Integer> {
        private final DynamoDBMapper mapper;

        public OrderMapper(DynamoDBMapper mapper) {
            this.mapper = mapper;
        }

        @Override
        protected DynamoDBMapper getMapper() {
            return mapper;
        }
    }

    /**
     * Connects to DYNAMODB_ENDPOINT and creates the two tables where they are missing.
     */
    public static DynamoDBMapper connect() throws InterruptedException {
        // Both the endpoint and the region come from the environment, which lets the same code
        // reach a local DynamoDB.
        AmazonDynamoDB client = AmazonDynamoDBClientBuilder.standard().withEndpointConfiguration(
                new AwsClientBuilder.EndpointConfiguration(System.getenv("DYNAMODB_ENDPOINT"), System.getenv("AWS_REGION"))).build();
        DynamoDBMapper mapper = new DynamoDBMapper(client);
        for (Class<?> type : Arrays.asList(User.class, Order.class)) {
            // The table's key schema comes from each class's annotations, and the request also
            // needs throughput, here 1 read and 1 write unit.
            CreateTableRequest request = mapper.generateCreateTableRequest(type).withProvisionedThroughput(new ProvisionedThroughput(1L, 1L));
            TableUtils.createTableIfNotExists(client, request);
            // Polls every 100 ms for up to 10 s until the table is ACTIVE, so no write reaches a
            // table that is still being created.
            TableUtils.waitUntilActive(client, request.getTableName(), 10000, 100);
        }
        return mapper;
    }

    /**
     * Values for ":c", the customer, and ":min", an amount that a filter may use.
     */
    public static Map<String, AttributeValue> values(String customer, Integer min) {
        Map<String, AttributeValue> map = new HashMap<>();
        map.put(":c", new AttributeValue(customer));
        // Adds :min only when it is given, because DynamoDB rejects expression values that no
        // expression uses, so :min must go with a filter that reads it.
        if (min != null) {
            // Sent as the number type in string form, so 10 becomes N "10" and the comparison with
            // amount is numeric.
            map.put(":min", new AttributeValue().withN(min.toString()));
        }
        return map;
    }

    private static void print(String job, Object result) {
        // A copy prints a lazy query result's items.
        System.out.println(job + ": " + (result instanceof List ? new ArrayList<>((List<?>) result) : result));
    }

    public static void main(String[] args) throws InterruptedException {
        DynamoDBMapper mapper = connect();
        UserMapper users = new UserMapper(mapper);
        OrderMapper orders = new OrderMapper(mapper);

        users.save(new User("ann", "Ann"));
        print("getById(ann)", users.getById("ann"));
        print("getById(bob)", users.getById("bob"));

        orders.batch(Arrays.asList(new Order("c1", 1, "book", 12), new Order("c1", 2, "pen", 3), new Order("c1", 3, "lamp", 40)));
        // Replaces (c1, 2) as a whole: the note "pen" is expected to go and amount becomes 5.
        orders.save(new Order("c1", 2, null, 5));
        print("save, note left null", orders.getById("c1", 2));
        // Sets the note to "blue pen" and is expected to keep amount 5, because the null amount is
        // left out.
        orders.saveSelective(new Order("c1", 2, "blue pen", null));
        print("saveSelective, amount left null", orders.getById("c1", 2));
        print("getById(c1, 9)", orders.getById("c1", 9));

        Map<String, AttributeValue> c1 = values("c1", null), over10 = values("c1", 10);
        print("query", orders.query(BY_CUSTOMER, c1));
        print("query asc", orders.query(BY_CUSTOMER, c1, true));
        // Only order 1 (amount 12) and order 3 (amount 40) pass, listed in ascending order.
        print("query asc, amount > 10", orders.query(BY_CUSTOMER, over10, OVER_MIN, true));
        print("countByQuery", orders.countByQuery(BY_CUSTOMER, c1));
        print("countByQuery, amount > 10", orders.countByQuery(BY_CUSTOMER, over10, OVER_MIN));

        orders.delete(new Order("c1", 1, null, null));
        print("delete(c1, 1), then query", orders.query(BY_CUSTOMER, c1));
        // Deletes the orders that remain, 2 and 3, and prints any failed batches, so the following
        // query should print an empty list.
        print("delete(list), failed batches", orders.delete(orders.query(BY_CUSTOMER, c1)));
        print("then query", orders.query(BY_CUSTOMER, c1));
    }

}
