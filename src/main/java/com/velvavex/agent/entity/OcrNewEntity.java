/*
 * Declares an empty class with no fields, methods or Serializable marker.
 */
package com.velvavex.agent.entity;

public class OcrNewEntity {
}
