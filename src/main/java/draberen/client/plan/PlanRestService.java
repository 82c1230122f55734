/*
 * Declares the asynchronous client contract for plan data: fetching one or all plan templates for
 * a subject key, and posting queries for past plan data, production comparison charts and plan
 * members. Guice binds it to PlanRestServiceImpl unless another binding is given. Each method
 * returns a CompletionStage that completes once the remote reply has been mapped onto the result
 * type.
 */
package draberen.client.plan;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanTemplate;
import draberen.dtos.query_request.PlanMembersDTOs;
import draberen.dtos.query_request.PlanPastDataRequestDTOs;
import draberen.dtos.query_request.ProdComparisonChartRequestDTOs;
import draberen.dtos.query_response.PlanPastDataResponseDTOs;
import draberen.dtos.query_response.ProdComparisonChartResponseDTOs;

@ImplementedBy(PlanRestServiceImpl.class)
public interface PlanRestService {
  public CompletionStage<PlanTemplate> getPlanTemplate(String subjectKey, String planName);
  /**
   * The map holds at most one template per PlanNameVariant key.
   */
  public CompletionStage<Map<PlanNameVariant, PlanTemplate>> getPlanTemplates(String subjectKey);
  public CompletionStage<List<PlanPastDataResponseDTOs.PlanPastDataResponse>> getPlanPastData(PlanPastDataRequestDTOs.PlanPastDataRequest request);
  public CompletionStage<ProdComparisonChartResponseDTOs.ProdComparisonChartResponse> getProductionChartResponse(ProdComparisonChartRequestDTOs.ProdComparisonChartRequest request);
  public CompletionStage<List<PlanMembersDTOs.PlanMembersResponse>> getPlanMembersResponse(PlanMembersDTOs.PlanMembersRequest request);
}
