package com.velvavex.agent.util;

public class ValidateUtil {
}
