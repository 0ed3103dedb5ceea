/*
 * Carries one alert parameter as a name, a type and an untyped value for display. The
 * Alert-parameter constructor reads the value through the getter that matches the parameter's type
 * (string, int or time) and leaves the value null for any other type. AlertDTO.updateParameter
 * repeats the same type switch when it refreshes a value.
 */
package com.welrizo.wes.dashboard.service.alerts;

import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;

import java.io.Serializable;

public class AlertParameterDTO implements Serializable {

    private static final long serialVersionUID = 1;

    private AlertParameterName name;

    private AlertParameterType type;

    /**
     * The type field decides which getter filled this value, so check the type before casting.
     */
    private Object value; // string, integer or time

    public AlertParameterDTO(AlertParameterName name, AlertParameterType type, Object value) {
        setName(name);
        setType(type);
        setValue(value);
    }

    public AlertParameterDTO(AlertParameter alertParameter) {
        setName(alertParameter.getName());
        setType(alertParameter.getType());
        if (getType() == AlertParameterType.STRING)
            setValue(alertParameter.getStringValue());
        else if (getType() == AlertParameterType.NUMBER)
            setValue(alertParameter.getIntValue());
        else if (getType() == AlertParameterType.TIME)
            setValue(alertParameter.getTimeValue());
    }

    public AlertParameterName getName() {
        return name;
    }

    public void setName(AlertParameterName name) {
        this.name = name;
    }

    public AlertParameterType getType() {
        return type;
    }

    public void setType(AlertParameterType type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
