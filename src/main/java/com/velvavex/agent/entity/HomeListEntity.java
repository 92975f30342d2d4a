/*
 * An empty Serializable type with no fields or methods of its own.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class HomeListEntity implements Serializable {
}
