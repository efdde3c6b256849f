package com.gallaren.tuya.bean;

/**
 * A smart scene as the backend keeps it (getDeviceRuleByHostId): its id, and its conditions
 * (ruleContent) and tasks (relationContent), each a JSON array of rules as text.
 */
public class ChangJingBean {
    private String id;
    private String ruleContent;
    private String relationContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public String getRelationContent() {
        return relationContent;
    }

    public void setRelationContent(String relationContent) {
        this.relationContent = relationContent;
    }
}
