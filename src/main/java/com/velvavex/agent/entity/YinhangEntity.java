/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class YinhangEntity implements Serializable{
}
