/*
 * Holds a teammate detail record: two time strings, an order count and a list of orders. Each
 * order is an OrderListEntivy with a name, a creation time and a price. orderCount is stored apart
 * from orderList, so nothing here keeps the count equal to the list size.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class GuardiansTeammateDetailEntity implements Serializable {

    private String lvlEstablishTime;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int orderCount;
    private String subscribeTime;
    private List<OrderListEntivy> orderList;

    public String getLvlEstablishTime() {
        return lvlEstablishTime;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public List<OrderListEntivy> getOrderList() {
        return orderList;
    }

    public void setLvlEstablishTime(String lvlEstablishTime) {
        this.lvlEstablishTime = lvlEstablishTime;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public void setOrderList(List<OrderListEntivy> orderList) {
        this.orderList = orderList;
    }

    /**
     * Non-static inner class. Each instance holds a reference to an enclosing
     * GuardiansTeammateDetailEntity, so code outside this class needs an outer instance to create
     * one, as in detail.new OrderListEntivy(). Serializing an order also serializes that outer
     * object.
     */
    public class OrderListEntivy implements Serializable
    {

        private String orderName;
        private String createTime;
        /**
         * Price is a float, so it holds binary approximations; a value such as 0.1 is not stored
         * exactly.
         */
        private float orderPrice;

        public String getOrderName() {
            return orderName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public float getOrderPrice() {
            return orderPrice;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setOrderPrice(float orderPrice) {
            this.orderPrice = orderPrice;
        }
    }
}
