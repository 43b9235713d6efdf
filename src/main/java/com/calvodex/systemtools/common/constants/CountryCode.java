/*
 * Maps each listed country to its display name, two-letter code and dial-code text, and looks up a
 * dial code from a display name. The lookup walks the constants in declaration order and compares
 * display names exactly, returning the first match or "+1" when nothing matches. Dial-code text is
 * free-form: some entries hold a hyphenated code, some hold several codes joined by ", ", and
 * several entries share a dial code or repeat a country.
 */
package com.calvodex.systemtools.common.constants;

public enum CountryCode {
    AFGHANISTAN("Afghanistan", "AF", "+93"),
    ALBANIA("Albania", "AL", "+355"),
    ALGERIA("Algeria", "DZ", "+213"),
    ANDORRA("Andorra", "AD", "+376"),
    ANGOLA("Angola", "AO", "+244"),
    /**
     * Dial codes may carry a hyphen after the country prefix, as here, so they are not always a
     * plus sign followed only by digits.
     */
    ANTIGUA_AND_BARBUDA("Antigua and Barbuda", "AG", "+1-268"),
    ARGENTINA("Argentina", "AR", "+54"),
    ARMENIA("Armenia", "AM", "+374"),
    AUSTRALIA("Australia", "AU", "+61"),
    AUSTRIA("Austria", "AT", "+43"),
    AZERBAIJAN("Azerbaijan", "AZ", "+994"),
    BAHAMAS("Bahamas", "BS", "+1-242"),
    BAHRAIN("Bahrain", "BH", "+973"),
    BANGLADESH("Bangladesh", "BD", "+880"),
    BARBADOS("Barbados", "BB", "+1-246"),
    BELARUS("Belarus", "BY", "+375"),
    BELGIUM("Belgium", "BE", "+32"),
    BELIZE("Belize", "BZ", "+501"),
    BENIN("Benin", "BJ", "+229"),
    BHUTAN("Bhutan", "BT", "+975"),
    BOLIVIA("Bolivia", "BO", "+591"),
    BOSNIA_AND_HERZEGOVINA("Bosnia and Herzegovina", "BA", "+387"),
    BOTSWANA("Botswana", "BW", "+267"),
    BRAZIL("Brazil", "BR", "+55"),
    /**
     * The display name differs from the enum name, so a lookup for "Brunei" finds nothing and
     * returns "+1".
     */
    BRUNEI("Brunei Darussalam", "BN", "+673"),
    BULGARIA("Bulgaria", "BG", "+359"),
    BURKINA_FASO("Burkina Faso", "BF", "+226"),
    BURUNDI("Burundi", "BI", "+257"),
    CABO_VERDE("Cabo Verde", "CV", "+238"),
    CAMBODIA("Cambodia", "KH", "+855"),
    CAMEROON("Cameroon", "CM", "+237"),
    /**
     * Canada and United States both hold "+1", and "+1" is also the lookup default, so a "+1"
     * result neither identifies one country nor shows that a match was found.
     */
    CANADA("Canada", "CA", "+1"),
    CENTRAL_AFRICAN_REPUBLIC("Central African Republic", "CF", "+236"),
    CHAD("Chad", "TD", "+235"),
    CHILE("Chile", "CL", "+56"),
    CHINA("China", "CN", "+86"),
    COLOMBIA("Colombia", "CO", "+57"),
    COMOROS("Comoros", "KM", "+269"),
    CONGO("Congo", "CG", "+242"),
    COSTA_RICA("Costa Rica", "CR", "+506"),
    /**
     * Display names may hold non-ASCII letters, and a lookup must pass this exact accented text,
     * because "Cote d'Ivoire" would not match and would get "+1".
     */
    COTE_DIVOIRE("Côte d'Ivoire", "CI", "+225"),
    CROATIA("Croatia", "HR", "+385"),
    CUBA("Cuba", "CU", "+53"),
    CYPRUS("Cyprus", "CY", "+357"),
    CZECH_REPUBLIC("Czech Republic", "CZ", "+420"),
    DENMARK("Denmark", "DK", "+45"),
    DJIBOUTI("Djibouti", "DJ", "+253"),
    DOMINICA("Dominica", "DM", "+1-767"),
    /**
     * This dial-code string lists three codes separated by ", ", so callers that need a single
     * code have to split it.
     */
    DOMINICAN_REPUBLIC("Dominican Republic", "DO", "+1-809, +1-829, +1-849"),
    ECUADOR("Ecuador", "EC", "+593"),
    EGYPT("Egypt", "EG", "+20"),
    EL_SALVADOR("El Salvador", "SV", "+503"),
    EQUATORIAL_GUINEA("Equatorial Guinea", "GQ", "+240"),
    ERITREA("Eritrea", "ER", "+291"),
    ESTONIA("Estonia", "EE", "+372"),
    ETHIOPIA("Ethiopia", "ET", "+251"),
    FIJI("Fiji", "FJ", "+679"),
    FINLAND("Finland", "FI", "+358"),
    FRANCE("France", "FR", "+33"),
    GABON("Gabon", "GA", "+241"),
    GAMBIA("Gambia", "GM", "+220"),
    GEORGIA("Georgia", "GE", "+995"),
    GERMANY("Germany", "DE", "+49"),
    GHANA("Ghana", "GH", "+233"),
    GREECE("Greece", "GR", "+30"),
    GRENADA("Grenada", "GD", "+1-473"),
    GUATEMALA("Guatemala", "GT", "+502"),
    GUINEA("Guinea", "GN", "+224"),
    GUINEA_BISSAU("Guinea-Bissau", "GW", "+245"),
    GUYANA("Guyana", "GY", "+592"),
    HAITI("Haiti", "HT", "+509"),
    HONDURAS("Honduras", "HN", "+504"),
    HONG_KONG("Hong Kong", "HK", "+852"),
    HUNGARY("Hungary", "HU", "+36"),
    ICELAND("Iceland", "IS", "+354"),
    INDIA("India", "IN", "+91"),
    INDONESIA("Indonesia", "ID", "+62"),
    IRAN("Iran", "IR", "+98"),
    IRAQ("Iraq", "IQ", "+964"),
    IRELAND("Ireland", "IE", "+353"),
    ISRAEL("Israel", "IL", "+972"),
    ITALY("Italy", "IT", "+39"),
    JAMAICA("Jamaica", "JM", "+1-876"),
    JAPAN("Japan", "JP", "+81"),
    JORDAN("Jordan", "JO", "+962"),
    /**
     * Shares "+7" with RUSSIAN_FEDERATION, so a dial code cannot be mapped back to one country.
     */
    KAZAKHSTAN("Kazakhstan", "KZ", "+7"),
    KENYA("Kenya", "KE", "+254"),
    KIRIBATI("Kiribati", "KI", "+686"),
    /**
     * KOREA_NORTH and NORTH_KOREA carry identical values, as do KOREA_SOUTH and SOUTH_KOREA; a
     * lookup for "North Korea" stops at KOREA_NORTH, and the dial code is the same either way.
     */
    KOREA_NORTH("North Korea", "KP", "+850"),
    KOREA_SOUTH("South Korea", "KR", "+82"),
    KOSOVO("Kosovo", "XK", "+383"),
    KUWAIT("Kuwait", "KW", "+965"),
    KYRGYZSTAN("Kyrgyzstan", "KG", "+996"),
    LAOS("Laos", "LA", "+856"),
    LATVIA("Latvia", "LV", "+371"),
    LEBANON("Lebanon", "LB", "+961"),
    LESOTHO("Lesotho", "LS", "+266"),
    LIBERIA("Liberia", "LR", "+231"),
    LIBYA("Libya", "LY", "+218"),
    LIECHTENSTEIN("Liechtenstein", "LI", "+423"),
    LITHUANIA("Lithuania", "LT", "+370"),
    LUXEMBOURG("Luxembourg", "LU", "+352"),
    MACAO("Macao", "MO", "+853"),
    MADAGASCAR("Madagascar", "MG", "+261"),
    MALAWI("Malawi", "MW", "+265"),
    MALAYSIA("Malaysia", "MY", "+60"),
    MALDIVES("Maldives", "MV", "+960"),
    MALI("Mali", "ML", "+223"),
    MALTA("Malta", "MT", "+356"),
    MARSHALL_ISLANDS("Marshall Islands", "MH", "+692"),
    MARTINIQUE("Martinique", "MQ", "+596"),
    MAURITANIA("Mauritania", "MR", "+222"),
    MAURITIUS("Mauritius", "MU", "+230"),
    /**
     * Mayotte and Réunion share "+262", and Morocco and Western Sahara share "+212".
     */
    MAYOTTE("Mayotte", "YT", "+262"),
    MEXICO("Mexico", "MX", "+52"),
    MICRONESIA("Micronesia", "FM", "+691"),
    MOLDOVA("Moldova", "MD", "+373"),
    MONACO("Monaco", "MC", "+377"),
    MONGOLIA("Mongolia", "MN", "+976"),
    MONTENEGRO("Montenegro", "ME", "+382"),
    MONTSERRAT("Montserrat", "MS", "+1-664"),
    MOROCCO("Morocco", "MA", "+212"),
    MOZAMBIQUE("Mozambique", "MZ", "+258"),
    MYANMAR("Myanmar", "MM", "+95"),
    NAMIBIA("Namibia", "NA", "+264"),
    NAURU("Nauru", "NR", "+674"),
    NEPAL("Nepal", "NP", "+977"),
    NETHERLANDS("Netherlands", "NL", "+31"),
    NEW_CALEDONIA("New Caledonia", "NC", "+687"),
    NEW_ZEALAND("New Zealand", "NZ", "+64"),
    NICARAGUA("Nicaragua", "NI", "+505"),
    NIGER("Niger", "NE", "+227"),
    NIGERIA("Nigeria", "NG", "+234"),
    NIUE("Niue", "NU", "+683"),
    NORFOLK_ISLAND("Norfolk Island", "NF", "+672"),
    /**
     * Same three values as KOREA_NORTH; iterating values() yields both, so North Korea appears
     * twice in any listing built from it.
     */
    NORTH_KOREA("North Korea", "KP", "+850"),
    NORTH_MACEDONIA("North Macedonia", "MK", "+389"),
    NORTHERN_MARIANA_ISLANDS("Northern Mariana Islands", "MP", "+1-670"),
    NORWAY("Norway", "NO", "+47"),
    OMAN("Oman", "OM", "+968"),
    PAKISTAN("Pakistan", "PK", "+92"),
    PALAU("Palau", "PW", "+680"),
    PALESTINE("State of Palestine", "PS", "+970"),
    PANAMA("Panama", "PA", "+507"),
    PAPUA_NEW_GUINEA("Papua New Guinea", "PG", "+675"),
    PARAGUAY("Paraguay", "PY", "+595"),
    PERU("Peru", "PE", "+51"),
    PHILIPPINES("Philippines", "PH", "+63"),
    PITCAIRN("Pitcairn", "PN", "+64"),
    POLAND("Poland", "PL", "+48"),
    PORTUGAL("Portugal", "PT", "+351"),
    /**
     * Two codes joined by ", ", in the same format as DOMINICAN_REPUBLIC.
     */
    PUERTO_RICO("Puerto Rico", "PR", "+1-787, +1-939"),
    QATAR("Qatar", "QA", "+974"),
    REUNION("Réunion", "RE", "+262"),
    ROMANIA("Romania", "RO", "+40"),
    RUSSIAN_FEDERATION("Russian Federation", "RU", "+7"),
    RWANDA("Rwanda", "RW", "+250"),
    SAUDI_ARABIA("Saudi Arabia", "SA", "+966"),
    SENEGAL("Senegal", "SN", "+221"),
    SERBIA("Serbia", "RS", "+381"),
    SEYCHELLES("Seychelles", "SC", "+248"),
    SIERRA_LEONE("Sierra Leone", "SL", "+232"),
    SINGAPORE("Singapore", "SG", "+65"),
    SINT_MAARTEN("Sint Maarten", "SX", "+1-721"),
    SLOVAKIA("Slovakia", "SK", "+421"),
    SLOVENIA("Slovenia", "SI", "+386"),
    SOLOMON_ISLANDS("Solomon Islands", "SB", "+677"),
    SOMALIA("Somalia", "SO", "+252"),
    SOUTH_AFRICA("South Africa", "ZA", "+27"),
    /**
     * Repeats KOREA_SOUTH's values, and lookups for "South Korea" reach KOREA_SOUTH first.
     */
    SOUTH_KOREA("South Korea", "KR", "+82"),
    SOUTH_SUDAN("South Sudan", "SS", "+211"),
    SPAIN("Spain", "ES", "+34"),
    SRI_LANKA("Sri Lanka", "LK", "+94"),
    SUDAN("Sudan", "SD", "+249"),
    SURINAME("Suriname", "SR", "+597"),
    SWAZILAND("Swaziland", "SZ", "+268"),
    SWEDEN("Sweden", "SE", "+46"),
    SWITZERLAND("Switzerland", "CH", "+41"),
    SYRIA("Syria", "SY", "+963"),
    TAIWAN("Taiwan", "TW", "+886"),
    TAJIKISTAN("Tajikistan", "TJ", "+992"),
    TANZANIA("Tanzania", "TZ", "+255"),
    THAILAND("Thailand", "TH", "+66"),
    TIMOR_LESTE("Timor-Leste", "TL", "+670"),
    TOGO("Togo", "TG", "+228"),
    TONGA("Tonga", "TO", "+676"),
    TRINIDAD_AND_TOBAGO("Trinidad and Tobago", "TT", "+1-868"),
    TUNISIA("Tunisia", "TN", "+216"),
    TURKEY("Turkey", "TR", "+90"),
    TURKMENISTAN("Turkmenistan", "TM", "+993"),
    TUVALU("Tuvalu", "TV", "+688"),
    UGANDA("Uganda", "UG", "+256"),
    UKRAINE("Ukraine", "UA", "+380"),
    UNITED_ARAB_EMIRATES("United Arab Emirates", "AE", "+971"),
    UNITED_KINGDOM("United Kingdom", "GB", "+44"),
    UNITED_STATES("United States", "US", "+1"),
    URUGUAY("Uruguay", "UY", "+598"),
    UZBEKISTAN("Uzbekistan", "UZ", "+998"),
    VANUATU("Vanuatu", "VU", "+678"),
    VATICAN_CITY_STATE("Vatican City State", "VA", "+379"),
    VENEZUELA("Venezuela", "VE", "+58"),
    VIETNAM("Vietnam", "VN", "+84"),
    WALLIS_AND_FUTUNA("Wallis and Futuna", "WF", "+681"),
    WESTERN_SAHARA("Western Sahara", "EH", "+212"),
    YEMEN("Yemen", "YE", "+967"),
    ZAMBIA("Zambia", "ZM", "+260"),
    /**
     * The semicolon ends the constant list; values() returns these constants in the order written
     * above, which sets the lookup's search order.
     */
    ZIMBABWE("Zimbabwe", "ZW", "+263");

    /**
     * The two-letter code is set once in the constructor; every field is final, so no constant's
     * data can change after initialization.
     */
    private final String code;
    private final String countryName;
    /**
     * Free-form text starting with "+", possibly hyphenated or holding several codes.
     */
    private final String dialCode;

    /**
     * Parameters come name first, then code, then dial code, matching the order of each constant's
     * arguments rather than the order of the field declarations.
     */
    CountryCode(String countryName, String code, String dialCode) {
        this.code = code;
        this.countryName = countryName;
        this.dialCode = dialCode;
    }

    /**
     * Returns the two-letter code, such as "DE" for GERMANY.
     */
    public String getCode() {
        return code;
    }

    // Getter for countryName
    public String getCountryName() {
        return countryName;
    }

    // Getter for dialCode
    public String getDialCode() {
        return dialCode;
    }

    /**
     * Uses neither this constant's fields nor its identity, so calling it on any constant gives
     * the same answer; e.g. CHAD.getDialCodeForCountry("Germany") returns "+49".
     */
    public String getDialCodeForCountry(String countryName) {
        // This fallback is returned when no display name matches, including for a null or empty
        // argument, because equals returns false for both.
        String currentDialCode = "+1";
        for (CountryCode country : CountryCode.values()) {
            // Matching is exact and case-sensitive on the display name, not the enum name, so
            // "germany" and "GERMANY" both miss and yield "+1".
            if (country.countryName.equals(countryName)) {
                // Returns at the first match, so for a repeated name only the earliest constant is
                // consulted.
                return country.dialCode;
            }
        }
        return currentDialCode;
    }
}
