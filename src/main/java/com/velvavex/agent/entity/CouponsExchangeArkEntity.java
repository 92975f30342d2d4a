package com.velvavex.agent.entity;

public class CouponsExchangeArkEntity {
}
