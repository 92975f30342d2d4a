package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A member added to the policy list (the add-person answer lists them); the screen reads only the
 * answer status and message.
 */
public class PolicyAddPersonEntity implements Serializable {
}
