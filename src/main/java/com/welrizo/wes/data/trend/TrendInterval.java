package com.welrizo.wes.data.trend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Represents a trend interval to extract data for.
 */
public class TrendInterval {

    // Basic trend interval fields
    private TrendIntervalType type = null;
    private Integer lengthInUnits = null;
    private Integer units = null;
    private Long lengthInMillis = null;
    private Integer maxPoints = null;
    private Boolean baseInterval = null;
    private String xAxisLabel = null;
    private String columnLabelSuffix = null;

    /**
     * Constructor.
     */
    public TrendInterval(TrendIntervalType type, Integer lengthInUnits, Integer units, Integer maxPoints, Boolean baseInterval, String xAxisLabel, String columnLabelSuffix) {
        setType(type);
        setLengthInUnits(lengthInUnits);
        setUnits(units);
        setMaxPoints(maxPoints);
        setBaseInterval(baseInterval);
        setXAxisLabel(xAxisLabel);
        setColumnLabelSuffix(columnLabelSuffix);
        // Unboxing null units throws NullPointerException. The widening multipliers keep the
        // product long, e.g. 15 MINUTE units gives 15 * 60000 = 900000 ms.
        switch (this.units) {
            case Calendar.HOUR_OF_DAY:
                setLengthInMillis(this.lengthInUnits * 3600000L);
                break;
            case Calendar.MINUTE:
                setLengthInMillis(this.lengthInUnits * 60000L);
                break;
            case Calendar.SECOND:
                setLengthInMillis(this.lengthInUnits * 1000L);
                break;
            default:
                // Any other unit gives a zero length. getIntervalSeries then repeats one start
                // time, and purging keeps nothing older than now.
                lengthInMillis = 0L;
                break;
        }
    }

    /**
     * Returns the interval start time given an existing timestamp.
     *
     * @param date The timestamp to round to the interval start time
     *
     * @return The rounded timestamp for the interval start time, for the given
     * timestamp.
     */
    public Long getIntervalStart(final Long date) {

        // Get the interval start time given the date
        final Calendar cal = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so rounding follows local clock time.
        cal.setTimeInMillis(date);

        // Unboxing null units throws NullPointerException. Any other unit returns the timestamp
        // unrounded, milliseconds included.
        switch (getUnits()) {
            case Calendar.HOUR_OF_DAY:
                // Round down the hours given the length of the interval and zero minutes, seconds and milliseconds
                final int hours = cal.get(Calendar.HOUR_OF_DAY);
                // Rounds from midnight, e.g. 14:37 with length 6 gives 12:00. A length that does
                // not divide 24 leaves a short last interval, e.g. 5 starts one at 20:00 that
                // lasts 4 hours.
                cal.set(Calendar.HOUR_OF_DAY, hours - (hours % getLengthInUnits()));
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                break;
            case Calendar.MINUTE:
                // Round down the minutes given the length of the interval and zero seconds and milliseconds
                final int mins = cal.get(Calendar.MINUTE);
                // Aligned to the hour, e.g. 10:47:33 with length 15 gives 10:45:00.000.
                cal.set(Calendar.MINUTE, mins - (mins % getLengthInUnits()));
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                break;
            case Calendar.SECOND:
                // Round down the seconds given the length of the interval and zero the milliseconds
                final int secs = cal.get(Calendar.SECOND);
                // Aligned to the minute, e.g. 42 seconds with length 20 gives 40.
                cal.set(Calendar.SECOND, secs - (secs % getLengthInUnits()));
                cal.set(Calendar.MILLISECOND, 0);
                break;
        }

        return cal.getTimeInMillis();
    }

    /**
     * Returns the series of interval start times, given an existing timestamp
     * date and the number of intervals to be returned.
     *
     * @param date The timestamp date to work from
     * @param numOfIntervals The number of intervals to calculate, with the
     * last being the interval that has the date included in it.
     *
     * @return The series of interval start times
     */
    public List<Long> getIntervalSeries(final Long date, final Integer numOfIntervals) {

        // The capacity alone leaves size 0, so the list is padded with nulls to let set fill it
        // from the end. A negative count throws IllegalArgumentException, and 0 returns an empty
        // list.
        List<Long> intervals = new ArrayList<Long>(numOfIntervals);
        for (int i = 0; i < numOfIntervals; i++) {
            intervals.add(null);
        }

        // Get the first interval start time given the date
        long timeInMillis = getIntervalStart(date);

        // Set the interval series in reverse iteration skipping back by the length of the interval
        for (int i = numOfIntervals - 1; i > -1; i--) {
            intervals.set(i, timeInMillis);
            timeInMillis -= getLengthInMillis();
        }

        return intervals;
    }

    public TrendIntervalType getType() {
        return type;
    }

    public void setType(TrendIntervalType type) {
        this.type = type;
    }

    public Integer getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(Integer maxPoints) {
        this.maxPoints = maxPoints;
    }

    public Integer getLengthInUnits() {
        return lengthInUnits;
    }

    public void setLengthInUnits(Integer lengthInUnits) {
        this.lengthInUnits = lengthInUnits;
    }

    public Integer getUnits() {
        return units;
    }

    public void setUnits(Integer units) {
        this.units = units;
    }

    public Long getLengthInMillis() {
        return lengthInMillis;
    }

    public void setLengthInMillis(Long lengthInMillis) {
        this.lengthInMillis = lengthInMillis;
    }

    public Boolean isBaseInterval() {
        return baseInterval;
    }

    public void setBaseInterval(Boolean baseInterval) {
        this.baseInterval = baseInterval;
    }

    public String getXAxisLabel() {
        return xAxisLabel;
    }

    public void setXAxisLabel(String xAxisLabel) {
        this.xAxisLabel = xAxisLabel;
    }

    public String getColumnLabelSuffix() {
        return columnLabelSuffix;
    }

    public void setColumnLabelSuffix(String columnLabelSuffix) {
        this.columnLabelSuffix = columnLabelSuffix;
    }
}
