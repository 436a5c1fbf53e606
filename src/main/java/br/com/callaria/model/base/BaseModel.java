/*
 * Empty base class with only a public no-argument constructor.
 */
package br.com.callaria.model.base;

public class BaseModel {

    public BaseModel() {
    }

}
