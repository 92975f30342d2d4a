/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.velvavex.agent.entity;

public class PolicyDeletePersonEntity1 {
}
