/*
 * Maps U.S. states, territories and the capital district to a display name and a code, and looks
 * up a code by an exact name match. States carry their two-letter postal code, while the capital
 * district and the territories reuse their full name as the code, so getCode can return a
 * multi-word string such as "Puerto Rico". The lookup scans the constants in declaration order and
 * falls back to a fixed code when nothing matches.
 */
package com.calvodex.systemtools.common.constants;

public enum StateCode {

    WASHINGTON_DC("Washington DC","Washington DC"),
    US_VIRGIN_ISLANDS("U.S. Virgin Islands","U.S. Virgin Islands"),
    PUERTO_RICO("Puerto Rico","Puerto Rico"),
    NORTHERN_MARIANA_ISLANDS("Northern Mariana Islands","Northern Mariana Islands"),
    GUAM("Guam","Guam"),
    WYOMING("Wyoming","WY"),
    WISCONSIN("Wisconsin","WI"),
    WEST_VIRGINIA("West Virginia","WV"),
    WASHINGTON("Washington","WA"),
    VIRGINIA("Virginia","VA"),
    VERMONT("Vermont","VT"),
    UTAH("Utah","UT"),
    TEXAS("Texas","TX"),
    TENNESSEE("Tennessee","TN"),
    SOUTH_DAKOTA("South Dakota","SD"),
    SOUTH_CAROLINA("South Carolina","SC"),
    RHODE_ISLAND("Rhode Island","RI"),
    PENNSYLVANIA("Pennsylvania","PA"),
    OREGON("Oregon","OR"),
    OKLAHOMA("Oklahoma","OK"),
    OHIO("Ohio","OH"),
    NORTH_DAKOTA("North Dakota","ND"),
    NORTH_CAROLINA("North Carolina","NC"),
    NEW_YORK("New York","NY"),
    NEW_MEXICO("New Mexico","NM"),
    NEW_JERSEY("New Jersey","NJ"),
    NEW_HAMPSHIRE("New Hampshire","NH"),
    NEVADA("Nevada","NV"),
    NEBRASKA("Nebraska","NE"),
    MONTANA("Montana","MT"),
    MISSOURI("Missouri","MO"),
    MISSISSIPPI("Mississippi","MS"),
    MINNESOTA("Minnesota","MN"),
    MICHIGAN("Michigan","MI"),
    MASSACHUSETTS("Massachusetts","MA"),
    MARYLAND("Maryland","MD"),
    MAINE("Maine","ME"),
    LOUISIANA("Louisiana","LA"),
    KENTUCKY("Kentucky","KY"),
    KANSAS("Kansas","KS"),
    IOWA("Iowa","IA"),
    INDIANA("Indiana","IN"),
    ILLINOIS("Illinois","IL"),
    IDAHO("Idaho","ID"),
    HAWAII("Hawaii","HI"),
    GEORGIA("Georgia","GA"),
    FLORIDA("Florida","FL"),
    AMERICAN_SAMOA("American Samoa","American Samoa"),
    DELAWARE("Delaware","DE"),
    CONNECTICUT("Connecticut","CT"),
    COLORADO("Colorado","CO"),
    CALIFORNIA("California","CA"),
    ARKANSAS("Arkansas","AR"),
    ARIZONA("Arizona","AZ"),
    ALASKA("Alaska","AK"),
    ALABAMA("Alabama","AL");

    /**
     * Exact spelling matched by getStateCodeFromStateName, for example "Washington DC" with no
     * period.
     */
    private final String stateName;
    private final String code;

    StateCode(String stateName, String code){
        this.stateName = stateName;
        this.code = code;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCode() {
        return code;
    }

    /**
     * Callable on any constant, since it reads only the argument and values() and the receiver
     * plays no part. The match is exact and case-sensitive: "Texas" gives "TX", but "texas", "
     * Texas" or null match nothing and fall through to the default.
     */
    public String getStateCodeFromStateName(String stateName){
        // Fallback for an unmatched name, so an unknown name yields "SC" rather than null.
        String result = StateCode.SOUTH_CAROLINA.code;
        for(StateCode stateCode : StateCode.values()){
            if(stateCode.stateName.equals(stateName)){
                return stateCode.code;
            }
        }
        return result;
    }

}
