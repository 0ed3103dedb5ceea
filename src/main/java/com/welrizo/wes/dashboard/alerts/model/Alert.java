/*
 * Persistent record of one alert: where it occurred (dashboard, server, resource), its condition,
 * and its state. raise and lower switch the condition between ACTIVE and INACTIVE, while user
 * actions and close move the state away from NEW. Typed parameters and user actions are child
 * entities held in sets that are created on first access, so the getters never return null; they
 * are loaded eagerly and cascaded with every persistence operation. Each business method that
 * changes something refreshes lastUpdated and reports through its boolean result whether it did.
 */
package com.welrizo.wes.dashboard.alerts.model;

import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Version;

@Entity
public class Alert {

    //
    // Field(s)
    //

    @Id
    @GeneratedValue( strategy = GenerationType.AUTO )
    private Integer alertID;

    /**
     * JPA manages this column for optimistic locking: it is incremented on each update, and
     * conflicting concurrent updates are rejected.
     */
    @Version
    private Integer version;

    /**
     * Both constructors set these to the current time, and every business method that makes a
     * change refreshes lastUpdated.
     */
    private Timestamp created;
    private Timestamp lastUpdated;

    //
    // The dashboard that this alert has occurred in
    //
    @OneToOne
    @JoinColumn( name = "DashboardID" )
    private Dashboard dashboard;

    /**
     * raise sets raised and clears lowered; lower sets lowered only when the alert is currently
     * raised.
     */
    private Timestamp raised;
    private Timestamp lowered;

    //
    // The general type of the alert
    //
    @Enumerated( EnumType.STRING )
    private AlertType type;

    //
    // How serious the alert is - info, warning or error
    //
    @Enumerated( EnumType.STRING )
    private AlertSeverity severity;

    //
    // Whether the alert condition is currently active or inactive
    //
    @Enumerated( EnumType.STRING )
    private AlertCondition condition;

    //
    // The current alert state, changed by user
    // interaction with the alert
    //
    @Enumerated( EnumType.STRING )
    private AlertState state = AlertState.NEW;

    //
    // The name of the resource this alert pertains to
    //
    private String resourceName;

    //
    // The server this alert pertains to
    //
    @OneToOne
    @JoinColumn( name = "ServerID" )
    private Server server;

    //
    // The parameters describing this alert
    //
    @OneToMany( cascade = CascadeType.ALL,
                fetch = FetchType.EAGER,
                mappedBy = "alert" )
    @OrderBy( "alertParameterID ASC" )
    private Set<AlertParameter> parameters;

    //
    // The actions the user has carried out for the alert,
    // i.e. acknowledge or dismiss
    //
    @OneToMany( cascade = CascadeType.ALL,
                fetch = FetchType.EAGER,
                mappedBy = "alert" )
    @OrderBy( "performed ASC" )
    private Set<AlertUserAction> userActions;


    //
    // Constructor(s)
    //

    public Alert() {

        // JPA uses this constructor when loading. It leaves condition null, so isRaised returns
        // false until raise is called.
        this.setCreated( WesTimestampHelper.getTimestamp() );
        this.setLastUpdated( WesTimestampHelper.getTimestamp() );
    }

    /**
     * Ends by calling raise, so a new alert starts ACTIVE and NEW with its raised time set.
     */
    public Alert(Dashboard dashboard,
                 AlertType type,
                 AlertSeverity severity,
                 String resourceName,
                 Server server) {

        this.setCreated( WesTimestampHelper.getTimestamp() );
        this.setLastUpdated( WesTimestampHelper.getTimestamp() );

        this.setDashboard( dashboard );
        this.setType( type );
        this.setSeverity( severity );
        this.setResourceName( resourceName );
        this.setServer( server );

        raise();
    }


    //
    // Accessors
    //

    public Integer getAlertID() {

        return alertID;
    }

    public void setAlertID(Integer alertID) {

        this.alertID = alertID;
    }

    public Integer getVersion() {

        return version;
    }

    public void setVersion(Integer version) {

        this.version = version;
    }

    public Timestamp getCreated() {

        return created;
    }

    public void setCreated(Timestamp created) {

        this.created = created;
    }

    public Timestamp getLastUpdated() {

        return lastUpdated;
    }

    public void setLastUpdated(Timestamp lastUpdated) {

        this.lastUpdated = lastUpdated;
    }

    public Dashboard getDashboard() {

        return this.dashboard;
    }

    public void setDashboard(Dashboard dashboard) {

        this.dashboard = dashboard;
    }

    public Timestamp getRaised() {

        return raised;
    }

    public void setRaised(Timestamp raised) {

        this.raised = raised;
    }

    public Timestamp getLowered() {

        return lowered;
    }

    public void setLowered(Timestamp lowered) {

        this.lowered = lowered;
    }

    public AlertType getType() {

        return type;
    }

    public void setType(AlertType type) {

        this.type = type;
    }

    public AlertSeverity getSeverity() {

        return severity;
    }

    public void setSeverity(AlertSeverity severity){

        this.severity = severity;
    }

    public AlertCondition getCondition() {

        return condition;
    }

    public void setCondition(AlertCondition condition) {

        this.condition = condition;
    }

    public AlertState getState() {

        return state;
    }

    public void setState(AlertState state) {

        this.state = state;
    }

    public String getResourceName() {

        return resourceName;
    }

    public void setResourceName(String resourceName){

        this.resourceName = resourceName;
    }

    public Server getServer() {

        return server;
    }

    public void setServer(Server server) {

        this.server = server;
    }

    /**
     * Creates an empty LinkedHashSet on first use, so callers always get a live, modifiable set in
     * which new entries keep their insertion order.
     */
    public Set<AlertParameter> getParameters() {

        if( this.parameters == null ) {

            this.parameters = new LinkedHashSet<AlertParameter>();
        }

        return this.parameters;
    }

    /**
     * Merges rather than replaces: existing parameters stay and the given ones are added. A null
     * argument makes addAll throw NullPointerException.
     */
    public void setParameters(Set<AlertParameter> parameters) {

        this.getParameters().addAll( parameters );
    }

    public Set<AlertUserAction> getUserActions() {

        if( this.userActions == null ) {

            this.userActions = new LinkedHashSet<AlertUserAction>();
        }

        return this.userActions;
    }

    /**
     * Merges the given actions into the existing set in the same way as setParameters, so earlier
     * actions are never dropped.
     */
    public void setUserActions(Set<AlertUserAction> userActions) {

        this.getUserActions().addAll( userActions );
    }


    //
    // Business Methods
    //

    protected void addParameter(AlertParameter parameter) {

        // Null is ignored. AlertParameter does not override equals, so membership is by instance,
        // and two parameters with the same name can both be held; addOrUpdateParameter avoids this
        // by looking the name up first.
        if( parameter != null ) {

            this.getParameters().add( parameter );
        }
    }

    /**
     * Removes only that same instance and returns false when it is absent; the parameter keeps its
     * link to this alert.
     */
    protected boolean removeParameter(AlertParameter parameter) {

        return this.getParameters().remove( parameter );
    }

    /**
     * Null actions are ignored without error.
     */
    protected void addUserAction(AlertUserAction action) {

        if( action != null ) {

            this.getUserActions().add( action );
        }
    }

    protected boolean removeUserAction(AlertUserAction action) {

        return this.getUserActions().remove( action );
    }

    /**
     * Only ACTIVE counts as raised; a null condition, as on an alert built by the no-arg
     * constructor that was never raised, gives false.
     */
    public boolean isRaised() {

        return this.getCondition() == AlertCondition.ACTIVE;
    }

    /**
     * Raising again resets the state to NEW and clears lowered, so an acknowledged or dismissed
     * alert becomes NEW again. Its parameters and user action history are kept. Calling it on an
     * alert that is already active refreshes the raised time.
     */
    public void raise() {

        this.setRaised( WesTimestampHelper.getTimestamp() );
        this.setLowered( null );
        this.setCondition(AlertCondition.ACTIVE);
        this.setState(AlertState.NEW);
        this.setLastUpdated( WesTimestampHelper.getTimestamp() );
    }

    /**
     * Does nothing and returns false unless the alert is ACTIVE. The state is left unchanged, so a
     * lowered alert keeps, for example, ACKNOWLEDGED.
     */
    public boolean lower() {

        boolean updated = false;

        if( this.isRaised() ) {

            this.setLowered( WesTimestampHelper.getTimestamp() );
            this.setCondition(AlertCondition.INACTIVE);
            this.setLastUpdated( WesTimestampHelper.getTimestamp() );

            updated = true;
        }

        return updated;
    }

    /**
     * A linear scan in set iteration order that returns the first parameter whose name matches; a
     * null name or no match gives null.
     */
    public AlertParameter getParameter(AlertParameterName name) {

        if( name != null ) {

            for( AlertParameter parameter : this.getParameters() ) {

                if( parameter.getName().equals( name ) ) {

                    return parameter;
                }
            }
        }

        return null;
    }

    /**
     * Returns false only for a null name. An existing parameter is switched to STRING and given
     * the new string, but its other value fields are not cleared. For example, updating RETRIES,
     * which holds intValue 3, with "three" leaves type STRING, stringValue "three" and intValue
     * still 3. The type declared for the name in AlertParameterName is not checked.
     */
    public boolean addOrUpdateParameter(AlertParameterName name,
                                        String value) {

        boolean updated = false;

        if( name != null ) {

            AlertParameter parameter = getParameter(name);

            if( parameter != null ) {

                parameter.setType( AlertParameterType.STRING );
                parameter.setStringValue(value);

            } else {

                parameter = new AlertParameter(
                    this,
                    name,
                    AlertParameterType.STRING,
                    value);

                this.addParameter(parameter);
            }

            this.setLastUpdated( WesTimestampHelper.getTimestamp() );
            updated = true;
        }

        return updated;
    }

    /**
     * Works like the string variant, using NUMBER and intValue. A null value is stored as is,
     * leaving the parameter typed NUMBER with no number.
     */
    public boolean addOrUpdateParameter(AlertParameterName name,
                                        Integer value) {

        boolean updated = false;

        if( name != null ) {

            AlertParameter parameter = getParameter(name);

            if( parameter != null ) {

                parameter.setType( AlertParameterType.NUMBER );
                parameter.setIntValue(value);

            } else {

                parameter = new AlertParameter(
                    this,
                    name,
                    AlertParameterType.NUMBER,
                    value);

                this.addParameter(parameter);
            }

            this.setLastUpdated( WesTimestampHelper.getTimestamp() );
            updated = true;
        }

        return updated;
    }

    /**
     * Works like the string variant, using TIME and timeValue; the other value fields of an
     * existing parameter are left as they were.
     */
    public boolean addOrUpdateParameter(AlertParameterName name,
                                        Timestamp value) {

        boolean updated = false;

        if( name != null ) {

            AlertParameter parameter = getParameter(name);

            if( parameter != null ) {

                parameter.setType( AlertParameterType.TIME );
                parameter.setTimeValue(value);

            } else {

                parameter = new AlertParameter(
                    this,
                    name,
                    AlertParameterType.TIME,
                    value);

                this.addParameter(parameter);
            }

            this.setLastUpdated( WesTimestampHelper.getTimestamp() );
            updated = true;
        }

        return updated;
    }

    /**
     * Unlike the typed variants, this clears all three value fields. A new parameter also ends up
     * empty, because the constructor casts and stores the null value. A null type is accepted, and
     * then no value field is chosen at all.
     */
    public boolean addOrUpdateNullParameter(AlertParameterName name,
                                            AlertParameterType type) {

        boolean updated = false;

        if( name != null ) {

            AlertParameter parameter = getParameter(name);

            if( parameter != null ) {

                parameter.setType( type );
                parameter.setStringValue(null);
                parameter.setIntValue(null);
                parameter.setTimeValue(null);

            } else {

                parameter = new AlertParameter(
                    this,
                    name,
                    type,
                    null);

                this.addParameter(parameter);
            }

            this.setLastUpdated( WesTimestampHelper.getTimestamp() );
            updated = true;
        }

        return updated;
    }

    /**
     * Records an ACKNOWLEDGE action and sets ACKNOWLEDGED whatever the current state or condition
     * is, so it can follow dismiss or close. Each call adds another action. A null user name
     * changes nothing and returns false.
     */
    public boolean acknowledge(String userName) {

        boolean updated = false;

        if( userName != null ) {

            AlertUserAction action = new AlertUserAction(
                this,
                AlertUserActionType.ACKNOWLEDGE,
                userName);

            this.addUserAction(action);
            this.setState(AlertState.ACKNOWLEDGED);
            this.setLastUpdated( WesTimestampHelper.getTimestamp() );
            updated = true;
        }

        return updated;
    }

    /**
     * Mirrors acknowledge, using DISMISS and DISMISSED, with no check of the current state.
     */
    public boolean dismiss(String userName) {

        boolean updated = false;

        if( userName != null ) {

            AlertUserAction action = new AlertUserAction(
                this,
                AlertUserActionType.DISMISS,
                userName);

            this.addUserAction(action);
            this.setState(AlertState.DISMISSED);
            this.setLastUpdated( WesTimestampHelper.getTimestamp() );
            updated = true;
        }

        return updated;
    }

    /**
     * Returns false when the alert is already CLOSED. It records no user action and leaves the
     * condition unchanged, so a closed alert can still be raised, which resets its state to NEW.
     */
    public boolean close() {

        boolean updated = false;

        if( this.getState() != AlertState.CLOSED ) {

            this.setState(AlertState.CLOSED);
            this.setLastUpdated( WesTimestampHelper.getTimestamp() );
            updated = true;
        }

        return updated;
    }

    /**
     * Null-safe for the relations and enums. The alert ID prints as "null" until JPA assigns one,
     * and parameters and actions are printed by their own toString.
     */
    @Override
    public String toString() {

        StringBuffer text = new StringBuffer();

        text.append("[");
        text.append( this.getAlertID() );
        text.append(", ");
        text.append( this.getDashboard()!=null?
                     this.getDashboard().getDashboardName():
                     null );
        text.append(", ");
        text.append( this.getType()!=null? this.getType().toString():null );
        text.append(", ");
        text.append( this.getSeverity()!=null? this.getSeverity().toString():null );
        text.append(", ");
        text.append( this.getCondition()!=null? this.getCondition().toString():null );
        text.append(", ");
        text.append( this.getState()!=null? this.getState().toString():null );
        text.append(", ");
        text.append( this.getResourceName() );
        text.append(", ");
        text.append( this.getServer()!=null? this.getServer().getServerName():null );
        text.append(", ");
        text.append( this.getParameters().toString() );
        text.append(", ");
        text.append( this.getUserActions().toString() );
        text.append("]");

        return text.toString();
    }
}
