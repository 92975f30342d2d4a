/*
 * Carries a single URL string in a public mutable field, empty by default.
 */
package com.velvavex.agent.entity;

public class AddInsuranceContractUrlEntity{
    public String url="";
}
