package config;

import com.google.android.gms.internal.ads.kh0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestConfiguration {

    
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws.
     */
    public static final List ratingValues = Arrays.asList(new String[]{"MA", "T", "PG", "G"});

    
    /**
     * Each state has a stable int from getValue, 0 to 2, that does not depend on declaration
     * order.
     */
    public enum ToggleState {

        
        DEFAULT(0),

        
        ENABLED(1),

        
        DISABLED(2);

        private final int value;

        
        ToggleState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String publisherId;
    private final ToggleState toggleState;
    private final int childDirectedTag;
    private final int underAgeTag;
    private final List testDevices;

    /**
     * Returns the publisher id.
     *
     * @return The publisher id, or an empty string if none was set.
     */
    public String getPublisherId() {
        return publisherId == null ? "" : publisherId;
    }

    /**
     * Returns the {@link ToggleState} of this configuration.
     *
     * @return The {@link ToggleState} of this configuration.
     */
    public ToggleState getToggleState() {
        return toggleState;
    }

    /**
     * Returns the child-directed tag setting.
     *
     * @return The child-directed tag setting.
     */
    public int getChildDirectedTag() {
        return childDirectedTag;
    }

    /**
     * Returns the under age of consent tag setting.
     *
     * @return The under age of consent tag setting.
     */
    public int getUnderAgeTag() {
        return underAgeTag;
    }

    /**
     * Returns a copy of the list of test devices.
     *
     * @return A copy of the list of test devices.
     */
    public List getTestDevices() {
        return new ArrayList<>(testDevices);
    }

    /**
     * The marker argument is never read. Through this Builder, build passes null and the only way
     * to fill fields.
     */
    RequestConfiguration(int childDirectedTag, int underAgeTag, String publisherId, List testDevices,
            ToggleState toggleState, BuilderMarker marker) {
        this.childDirectedTag = childDirectedTag;
        this.underAgeTag = underAgeTag;
        this.publisherId = publisherId;
        this.testDevices = testDevices;
        this.toggleState = toggleState;
    }

    /**
     * Used to create {@link RequestConfiguration} instances.
     */
    public static class Builder {

        /**
         * -1 means unset for both tags. This Builder has no setter for underAgeTag or publisherId,
         * so its configs always carry -1 and null.
         */
        private int childDirectedTag = -1;
        private int underAgeTag = -1;
        private String publisherId = null;
        private final List testDevices = new ArrayList<>();
        private ToggleState toggleState = ToggleState.DEFAULT;

        /**
         * Sets the child-directed tag. Values other than -1, 0 and 1 are rejected and logged.
         *
         * @param tag A value for the child-directed tag.
         * @return The {@link Builder} instance.
         */
        public RequestConfiguration.Builder setChildDirectedTag(int tag) {
            if (tag == -1 || tag == 0 || tag == 1) {
                this.childDirectedTag = tag;
            } else {
                kh0.g("Invalid value passed to setTagForChildDirectedTreatment: " + tag);
            }
            return this;
        }

        /**
         * Sets a list of test devices.
         *
         * @param testDevices A list of test devices.
         * @return The {@link Builder} instance.
         */
        public RequestConfiguration.Builder setTestDevices(List testDevices) {
            // Copies the entries, so later changes to the caller's list do not reach the builder.
            // Null just empties the list.
            this.testDevices.clear();
            if (testDevices != null) {
                this.testDevices.addAll(testDevices);
            }
            return this;
        }

        /**
         * Returns a new {@link RequestConfiguration} instance.
         *
         * @return The newly constructed {@link RequestConfiguration} instance.
         */
        public RequestConfiguration build() {
            return new RequestConfiguration(
                    childDirectedTag, underAgeTag, publisherId, new ArrayList<>(testDevices), toggleState, null);
        }
    }
}
