/*
 * Adds loading a single T by its hash and sort keys together.
 */
package top.gartavo.awsdynamodbplus;

public interface BaseHSDdbMapper<T, H, S> extends BaseDdbMapper<T> {

    T getById(H hash, S sort);

}
