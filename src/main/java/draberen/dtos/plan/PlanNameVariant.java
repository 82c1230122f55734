package draberen.dtos.plan;

/**
 * A key of the plan templates map; Jackson builds it from the JSON key through the one-String constructor.
 */
public record PlanNameVariant(String name) {
}
