package com.velvavex.agent.entity;

/**
 * Data of the coupon-exchange answer. The one caller reads only the envelope's code and message,
 * so no field of the data is used.
 */
public class CouponsExchangeArkEntity {
}
