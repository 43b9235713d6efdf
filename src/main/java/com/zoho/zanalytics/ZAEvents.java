/*
 * Groups analytics event identifiers into five enums, one per category, and gives each constant a
 * fixed long ID. Every enum implements ZAEventProtocol through getValue, which returns the ID
 * stored at construction, so any constant can be passed where that interface is expected. IDs are
 * tied to constants by value, not by ordinal, so reordering or adding constants leaves existing
 * IDs unchanged.
 */
package com.zoho.zanalytics;

public class ZAEvents {

    public enum usage_trend implements ZAEventProtocol {
        Complete_Devices_in_Subnet(2081800703333L),
        Devices_in_subnet(2081800703337L),
        Incomplete_Devices_in_Subnet(2081800703339L);

        /**
         * Public and final, so reading eventId directly gives the same result as calling getValue.
         */
        public final long eventId;

        /**
         * Takes a boxed Long that is unboxed into the primitive field; a null argument would throw
         * NullPointerException, though every constant here passes a literal.
         */
        usage_trend(Long value) {
            this.eventId = value;
        }

        public long getValue() {
            return eventId;
        }

    }

    /**
     * Failure events have IDs separate from the matching constants in ACTION_EVENT; for example,
     * Task_Kill_Action_Failure is 2096415848695 while Task_Kill_Action_Success is 2096281055405.
     */
    public enum FAILURE_CASE implements ZAEventProtocol {
        Agent_Connection_Failure(2081800703305L),
        Agent_Update_Failure(2081800703307L),
        Domain_Connection_Failure(2081800703309L),
        Exe_Transfer_Failure(2081800703311L),
        ME_System_Tools_Service_Start_Failure(2081800703313L),
        Software_Inventory_Data_Fetch_Failure(2081800703315L),
        Software_Uninstall_Action_Failure(2081800703317L),
        Computer_Summary_Data_Fetch_Failure(2081800703319L),
        Task_Manager_Data_Fetch_Failure(2081800703321L),
        Workgroup_Connection_Failure(2081800703323L),
        Managed_Computer_Connection_Failure(2096281055345L),
        Windows_Services_List_Fetch_Failure(2096281055765L),
        Windows_Service_Start_Action_Failure(2096281055787L),
        Windows_Service_Stop_Action_Failure(2096281055791L),
        Wake_on_LAN_Failure(2096281055799L),
        Shutdown_Action_Failure(2096285973017L),
        Restart_Action_Failure(2096285973025L),
        Hibernate_Action_Failure(2096285973033L),
        Standby_Action_Failure(2096285973045L),
        Service_Startup_Type_Change_Failure(2096291192027L),
        Task_Kill_Action_Failure(2096415848695L),
        Unmanaged_Computers_List_Fetch_Failure(2096583587533L);

        public final long eventId;

        FAILURE_CASE(Long value) {
            this.eventId = value;
        }

        public long getValue() {
            return eventId;
        }

    }

    /**
     * Init, success and in-app rating events; the constants are not in ID order, so neither
     * ordinal nor position tells anything about the ID.
     */
    public enum ACTION_EVENT implements ZAEventProtocol {
        Shutdown_Action_Init(2081800703287L),
        Service_Startup_Type_Change_Success(2081800703289L),
        Software_Uninstall_Action_Init(2081800703291L),
        Software_Uninstall_Action_Initiated(2081800703293L),
        Software_Uninstall_Action_Success(2081800703295L),
        Task_Kill_Action_Init(2081800703297L),
        Wake_on_LAN_Init(2081800703299L),
        Wake_on_LAN_Success(2081800703301L),
        ME_System_Tools_Service_Start_Success(2096270754775L),
        WorkGroup_Added_Successfully(2096275715163L),
        Managed_Computer_Deleted(2096281055005L),
        Managed_Computer_Connection_Success(2096281055159L),
        Computer_Summary_Data_Fetch_Success(2096281055387L),
        Software_Inventory_Data_Fetch_Success(2096281055403L),
        Task_Kill_Action_Success(2096281055405L),
        Windows_Services_List_Fetch_Success(2096281055739L),
        Windows_Service_Start_Action_Success(2096281055747L),
        Windows_Service_Stop_Action_Success(2096281055753L),
        Unmanaged_Computers_Added(2096281055843L),
        Unmanaged_Computers_List_Fetch_Success(2096281055871L),
        Shutdown_Action_Success(2096281055933L),
        Hibernate_Action_Success(2096281055943L),
        Restart_Action_Success(2096281055953L),
        Standby_Action_Success(2096281055969L),
        Restart_Action_Init(2096281055995L),
        Standby_Action_Init(2096281055999L),
        Hibernate_Action_Init(2096285973005L),
        Domain_or_Workgroup_Deleted(2096285973419L),
        Task_Manager_Data_Fetch_Success(2096291192319L),
        Domain_Added_Successfully(2096436721913L),
        In_App_Rating_Success(2101480280275L),
        In_App_Update_Success(2109363904085L),
        /**
         * The In_App_Rating_Success_ variants carry IDs distinct from the plain
         * In_App_Rating_Success, so each context is reported apart.
         */
        In_App_Rating_Success_ContactUs(2114532531011L),
        In_App_Rating_Success_Shutdown_Action_Success(2114532655995L),
        In_App_Rating_Success_Task_Kill_Success(2114532692755L),
        In_App_Rating_Success_Windows_Services(2114532732855L);

        public final long eventId;

        ACTION_EVENT(Long value) {
            this.eventId = value;
        }

        public long getValue() {
            return eventId;
        }

    }

    /**
     * Contact-us form events; Feedback_Like has both a Submitted and a Not_Submitted constant,
     * while Issue and Idea have only Not_Submitted.
     */
    public enum Contact_Us implements ZAEventProtocol {
        Form_Submit_Success(2098326889233L),
        Form_Submit_Failure(2098489159127L),
        Rate_Us_PlayStore_Rating(2098489159161L),
        Feedback_Like_Not_Submitted(2098489159189L),
        Feedback_Issue_Not_Submitted(2098489159211L),
        Feedback_Idea_Not_Submitted(2098489159221L),
        Contact_Us_In_App_Rating_Shown(2098489159623L),
        Feedback_Like_Submitted(2109985343969L);

        public final long eventId;

        Contact_Us(Long value) {
            this.eventId = value;
        }

        public long getValue() {
            return eventId;
        }

    }

    /**
     * Its Domain_Added_Successfully has ID 2081800703327, not ACTION_EVENT's 2096436721913, so the
     * enum chosen decides which ID getValue returns.
     */
    public enum j_default implements ZAEventProtocol {
        Domain_Added_Successfully(2081800703327L),
        JAnalyticsCampaignData(2081800703329L);

        public final long eventId;

        j_default(Long value) {
            this.eventId = value;
        }

        public long getValue() {
            return eventId;
        }

    }

}
