/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class PlayerPopupListEntity implements Serializable {
}
