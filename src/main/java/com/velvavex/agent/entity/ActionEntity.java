package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Like or count answer of the adviser actions; the answers carry their value in data.
 */
public class ActionEntity implements Serializable {
}
