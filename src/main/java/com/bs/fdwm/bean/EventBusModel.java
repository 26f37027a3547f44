/*
 * Event message whose four constructors chain, each setting one more field, so any value not
 * passed stays null. The values are typed Object, so a receiver must know which type goes with
 * each code and cast it.
 */
package com.bs.fdwm.bean;

/**
 * EventBus message: a code that names the event, with up to three values.
 */
public class EventBusModel {
    /**
     * None of the fields has a setter, so a message cannot change after it is posted.
     */
    private String code;
    private Object object;
    private Object secondObject;
    private Object thirdObject;

    public EventBusModel(String code) {
        this.code = code;
    }

    public EventBusModel(String code, Object object) {
        this(code);
        this.object = object;
    }

    public EventBusModel(String code, Object object, Object secondObject) {
        this(code, object);
        this.secondObject = secondObject;
    }

    public EventBusModel(String code, Object object, Object secondObject, Object thirdObject) {
        this(code, object, secondObject);
        this.thirdObject = thirdObject;
    }

    public String getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    public Object getSecondObject() {
        return secondObject;
    }

    public Object getThirdObject() {
        return thirdObject;
    }
}
