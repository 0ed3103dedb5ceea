/*
 * One typed name/value pair belonging to an Alert, stored in one of three nullable value columns
 * chosen by the type. The constructor fills only the field that matches the type. Later updates
 * made through Alert can leave the other fields still set.
 */
package com.welrizo.wes.dashboard.alerts.model;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class AlertParameter {

    //
    // Field(s)
    //

    @Id
    @GeneratedValue( strategy = GenerationType.AUTO )
    private Integer alertParameterID;

    /**
     * Owning side of the relation: Alert's parameters are mappedBy this field, so the AlertID
     * foreign key is written from here and the field name must stay "alert".
     */
    @ManyToOne
    @JoinColumn( name = "AlertID" )
    private Alert alert;

    @Enumerated( EnumType.STRING )
    private AlertParameterName name;

    @Enumerated( EnumType.STRING )
    private AlertParameterType type;

    /**
     * Readers should pick the field named by type, since more than one field can hold a value
     * after updates through Alert.
     */
    private String stringValue;
    private Integer intValue;
    private Timestamp timeValue;


    //
    // Constructor(s)
    //

    public AlertParameter() {

    }

    /**
     * Casts value to the class implied by type, so a mismatch such as NUMBER with the String "5"
     * throws ClassCastException. A null value passes any cast, and a null type leaves all three
     * value fields null.
     */
    public AlertParameter(Alert alert,
                          AlertParameterName name,
                          AlertParameterType type,
                          Object value) {

        this.setAlert(alert);
        this.setName(name);
        this.setType(type);

        // Determine the relevant field to populate
        //
        if( type == AlertParameterType.STRING ) {

            this.setStringValue( (String)value );

        } else if( type == AlertParameterType.NUMBER ) {

            this.setIntValue( (Integer)value );

        } else if( type == AlertParameterType.TIME ) {

            this.setTimeValue( (Timestamp)value );
        }
    }


    //
    // Accessors
    //

    public Integer getAlertParameterID() {

        return alertParameterID;
    }

    public void setAlertParameterID(Integer alertParameterID) {

        this.alertParameterID = alertParameterID;
    }

    public Alert getAlert() {

        return alert;
    }

    public void setAlert(Alert alert) {

        this.alert = alert;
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

    public String getStringValue() {

        return stringValue;
    }

    public void setStringValue(String stringValue) {

        this.stringValue = stringValue;
    }

    public Integer getIntValue() {

        return intValue;
    }

    public void setIntValue(Integer intValue) {

        this.intValue = intValue;
    }

    public Timestamp getTimeValue() {

        return timeValue;
    }

    public void setTimeValue(Timestamp timeValue) {

        this.timeValue = timeValue;
    }

    /**
     * Prints the id, name, type and all three values; an unsaved parameter with intValue 3 prints
     * as "[null, RETRIES, NUMBER, null, 3, null]".
     */
    @Override
    public String toString() {

        StringBuffer text = new StringBuffer();

        text.append("[");
        text.append( this.getAlertParameterID() );
        text.append(", ");
        text.append( this.getName()!=null? this.getName().toString():null );
        text.append(", ");
        text.append( this.getType()!=null? this.getType().toString():null );
        text.append(", ");
        text.append( this.getStringValue() );
        text.append(", ");
        text.append( this.getIntValue() );
        text.append(", ");
        text.append( this.getTimeValue() );
        text.append("]");

        return text.toString();
    }
}
