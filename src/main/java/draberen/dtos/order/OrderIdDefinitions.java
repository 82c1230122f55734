/*
 * Holds a base order item id as its only public field.
 */
package draberen.dtos.order;

public class OrderIdDefinitions {
    public static class BaseOrderItemId {
        public String id;
    }
}
