// Example of a caller of this library: it runs one call of each service against the n-data-integrations
// stand-in, then hands the order-create topic two messages.
package example;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import draberen.client.order.AbstractOrderCreateListener;
import draberen.client.order.OrderCreateKafkaStream;
import draberen.client.order.OrderRestService;
import draberen.client.plan.PlanRestService;
import draberen.dtos.order.OrderUpdateDTOs;

import ndataintegrations.NDataIntegrationsStandIn;

import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.F;
import play.libs.Json;

import scala.compat.java8.FutureConverters;

import spark.images.ImagesService;

public class Example {
    /**
     * The caller's listener: prints each created order and answers success.
     */
    static class PrintingOrderCreateListener extends AbstractOrderCreateListener {
        PrintingOrderCreateListener(MessageConsumerFactory messageConsumerFactory) {
            super(messageConsumerFactory);
        }

        @Override
        protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderCreate(
                OrderUpdateDTOs.OrderItemDTO message) {
            System.out.println("order created: " + Json.toJson(message));
            return CompletableFuture.completedFuture(F.Either.Right(new MessageProcessingSuccessful()));
        }
    }

    public static void main(String[] args) throws Exception {
        NDataIntegrationsStandIn standIn = new NDataIntegrationsStandIn(Path.of("stubs/data"));
        Application application = new GuiceApplicationBuilder().build();
        try {
            OrderRestService orders = application.injector().instanceOf(OrderRestService.class);
            PlanRestService plans = application.injector().instanceOf(PlanRestService.class);
            ImagesService images = application.injector().instanceOf(ImagesService.class);

            Map<String, List<String>> filters = Map.of("status", List.of("open", "on hold"));
            System.out.println("orderListingV2: "
                    + Json.toJson(orders.orderListingV2("F1", 2, 50, filters).toCompletableFuture().get()));
            plans.getPlanTemplates("S1").toCompletableFuture().get().forEach((variant, template) ->
                    System.out.println("getPlanTemplates: " + variant.name() + " -> " + template.planName));
            System.out.println("getImageMap: " + images.getImageMap(List.of("img1", "img2")).toCompletableFuture().get());

            MessageConsumerFactory messageConsumerFactory = new MessageConsumerFactory();
            new PrintingOrderCreateListener(messageConsumerFactory);
            for (String message : List.of("{\"orderItemId\":\"OI-7\"}", "not json")) {
                System.out.println("order-create message " + message + " answered "
                        + messageConsumerFactory.publish(OrderCreateKafkaStream.orderCreateKafkaTopic, message).get(0).get());
            }
        } finally {
            FutureConverters.toJava(application.asScala().stop()).toCompletableFuture().get();
            standIn.stop();
        }
    }
}
