/*
 * A request by plan name and a response shape holding one member id.
 */
package draberen.dtos.query_request;

public class PlanMembersDTOs {
    public static class PlanMembersRequest {
        public String planName;
    }

    public static class PlanMembersResponse {
        public String memberId;
    }
}
