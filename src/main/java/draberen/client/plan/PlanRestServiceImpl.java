/*
 * Calls a remote plan and query service over Play's WSClient and maps the JSON replies onto DTOs
 * with Jackson. The two template lookups send GETs with URL-encoded query parameters and convert
 * the whole reply body. The three query calls POST the request serialised as JSON and unwrap a
 * QueryResponseDTO envelope, converting only its result. Every URL is the configured base address,
 * looked up on each call, followed by a fixed path.
 */
package draberen.client.plan;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.client.utils.UrlUtils;
import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanTemplate;
import draberen.dtos.query_request.PlanMembersDTOs;
import draberen.dtos.query_request.PlanPastDataRequestDTOs;
import draberen.dtos.query_request.ProdComparisonChartRequestDTOs;
import draberen.dtos.query_response.PlanPastDataResponseDTOs;
import draberen.dtos.query_response.ProdComparisonChartResponseDTOs;
import draberen.dtos.query_response.QueryResponseDTO;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
public class PlanRestServiceImpl implements PlanRestService {
  /**
   * Injected HTTP client shared by every call; the singleton holds no other mutable state.
   */
  private final WSClient wsClient;
  /**
   * The %s slots are filled with String.format from the URL-encoded values.
   */
  private static final String PLAN_CONFIG = "/api/v1/plan/config?subjectKey=%s&planName=%s";
  private static final String PLAN_CONFIGS = "/api/v1/plan/configs?subjectKey=%s";
  /**
   * The three query paths carry no URL parameters; their input travels in the POST body.
   */
  private static final String PLAN_PAST_DATA = "/api/v1/query/get_plan_past_data";
  private static final String PROD_COMPARISON_CHART = "/api/v1/prodComparisonChart";
  private static final String PLAN_MEMBERS = "/api/v1/query/get_plan_members";


  @Inject
  public PlanRestServiceImpl(WSClient wsClient) {
    this.wsClient = wsClient;
  }

  public CompletionStage<PlanTemplate> getPlanTemplate(String subjectKey, String planName) {
    // Example: subject key K and plan name N give the base URL followed by
    // /api/v1/plan/config?subjectKey=<encoded K>&planName=<encoded N>.
    String url = serviceUrl() + String.format(PLAN_CONFIG, UrlUtils.encode(subjectKey), UrlUtils.encode(planName));
    return wsClient.url(url).get().thenApply(response -> {
      JsonNode json = response.asJson();
      // A new ObjectMapper is built for each reply; convertValue maps the already parsed tree onto
      // PlanTemplate without reparsing text.
      return new ObjectMapper().convertValue(json, PlanTemplate.class);
    });
  }
  public CompletionStage<Map<PlanNameVariant, PlanTemplate>> getPlanTemplates(String subjectKey) {
    // The anonymous subclass keeps the generic HashMap key and value types at runtime, so Jackson
    // can build PlanNameVariant keys and PlanTemplate values instead of plain maps.
    TypeReference<HashMap<PlanNameVariant, PlanTemplate>> valueTypeRef = new TypeReference<HashMap<PlanNameVariant, PlanTemplate>>() {};
    String url = serviceUrl() + String.format(PLAN_CONFIGS, UrlUtils.encode(subjectKey));
    return wsClient.url(url).get().thenApply(response -> {
      JsonNode json = response.asJson();
      return new ObjectMapper().convertValue(json, valueTypeRef);
    });
  }
  public CompletionStage<List<PlanPastDataResponseDTOs.PlanPastDataResponse>> getPlanPastData(PlanPastDataRequestDTOs.PlanPastDataRequest request) {
    // Decoding takes two steps. The envelope is read first, with its result left as a raw
    // JsonNode, and then that node is converted to the list type, so one envelope shape serves
    // results of any type.
    TypeReference<QueryResponseDTO<JsonNode>> outputReference = new TypeReference<QueryResponseDTO<JsonNode>>() {};
    TypeReference<List<PlanPastDataResponseDTOs.PlanPastDataResponse>> listTypeRef = new TypeReference<List<PlanPastDataResponseDTOs.PlanPastDataResponse>>() {};
    String url = serviceUrl() + PLAN_PAST_DATA;
    return wsClient.url(url).post(Json.toJson(request)).thenApply(response -> {
     JsonNode json = response.asJson();
     QueryResponseDTO queryResponseDTO =  new ObjectMapper().convertValue(json, outputReference);
     return new ObjectMapper().convertValue(queryResponseDTO.getResult(), listTypeRef);
    });
  }
  public CompletionStage<ProdComparisonChartResponseDTOs.ProdComparisonChartResponse> getProductionChartResponse(ProdComparisonChartRequestDTOs.ProdComparisonChartRequest prodComparisonChartRequest) {
    TypeReference<QueryResponseDTO<JsonNode>> outputReference = new TypeReference<QueryResponseDTO<JsonNode>>() {};
    TypeReference<ProdComparisonChartResponseDTOs.ProdComparisonChartResponse> typeRef = new TypeReference<ProdComparisonChartResponseDTOs.ProdComparisonChartResponse>() {};
    String url = serviceUrl() + PROD_COMPARISON_CHART;
    // Same envelope unwrapping as getPlanPastData, but the result is a single chart object rather
    // than a list.
    return wsClient.url(url).post(Json.toJson(prodComparisonChartRequest)).thenApply(response -> {
      JsonNode json = response.asJson();
      QueryResponseDTO queryResponseDTO =  new ObjectMapper().convertValue(json, outputReference);
      return new ObjectMapper().convertValue(queryResponseDTO.getResult(), typeRef);
    });
  }
  public CompletionStage<List<PlanMembersDTOs.PlanMembersResponse>> getPlanMembersResponse(PlanMembersDTOs.PlanMembersRequest planMembersRequest) {
    TypeReference<QueryResponseDTO<JsonNode>> outputReference = new TypeReference<QueryResponseDTO<JsonNode>>() {};
    TypeReference<List<PlanMembersDTOs.PlanMembersResponse>> listTypeRef = new TypeReference<List<PlanMembersDTOs.PlanMembersResponse>>() {};
    String url = serviceUrl() + PLAN_MEMBERS;
    // Mirrors getPlanPastData with the plan-members request and response types.
    return wsClient.url(url).post(Json.toJson(planMembersRequest)).thenApply(response -> {
      JsonNode json = response.asJson();
      QueryResponseDTO queryResponseDTO =  new ObjectMapper().convertValue(json, outputReference);
      return new ObjectMapper().convertValue(queryResponseDTO.getResult(), listTypeRef);
    });
  }
  /**
   * Called afresh for each request rather than cached in a field.
   */
  private String serviceUrl() {
    return Configurations.getString("n-data-integrations-service-url");
  }
}
