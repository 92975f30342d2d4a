/*
 * Empty Serializable class with no fields or methods.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class GroupEntity implements Serializable {
}
