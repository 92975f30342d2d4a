/*
 * Holds three strings, generatorTime, nodeName and opinionDesc, each read and written through a
 * plain getter and setter, with no checks or derived values. It is Serializable and declares no
 * serialVersionUID.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class ArtificalDetailListEntity implements Serializable{
    private String generatorTime;
    private String nodeName;
    private String opinionDesc;

    public String getGeneratorTime() {
        return generatorTime;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getOpinionDesc() {
        return opinionDesc;
    }

    public void setGeneratorTime(String generatorTime) {
        this.generatorTime = generatorTime;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setOpinionDesc(String opinionDesc) {
        this.opinionDesc = opinionDesc;
    }
}
