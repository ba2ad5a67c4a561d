/*
 * Adds loading a single T by its hash key alone.
 */
package top.gartavo.awsdynamodbplus;

public interface BaseHDdbMapper<T, H> extends BaseDdbMapper<T> {

    T getById(H hash);

}
