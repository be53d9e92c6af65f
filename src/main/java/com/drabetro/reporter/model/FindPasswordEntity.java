/*
 * Extends BaseMemberEntity with a type string and an int lifetime, which reads 0 until set; the
 * units of lifetime are not fixed here.
 */
package com.drabetro.reporter.model;

public class FindPasswordEntity extends BaseMemberEntity{

    private static final long serialVersionUID = 1L;
    private String type;
    private int lifetime;
    
    public int getLifetime() {
        return lifetime;
    }
    
    public String getType() {
        return type;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }
    
    public void setType(String type) {
        this.type = type;
    }
}
