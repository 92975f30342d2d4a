package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 确认、拒绝、转移，【自动确认】再次确认单人跳转ark
 */
public class ConsultOrderConfirmRequestArkEntity implements Serializable {
}
