/*
 * Consumes order-create Kafka messages and passes each one, bound to an order item DTO, to the
 * subclass hook onOrderCreate. The base class supplies the subscription and parses the JSON string
 * payload. It then converts the hook's CompletionStage of a Play Either into the Scala Future of a
 * Scala Either that the consumer framework expects. Unreadable payloads become a not-recognized
 * Left, and retries repeat every five seconds.
 */
package draberen.client.order;

import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import draberen.dtos.order.OrderUpdateDTOs;

import nsp_kafka_interface.kafka.messages.consumer.AutoStartMessageConsumerListener;
import nsp_kafka_interface.kafka.messages.consumer.InfiniteRetries;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerListenerConfig;
import nsp_kafka_interface.kafka.messages.consumer.MessageNotRecognized$;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.F;
import play.libs.Json;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.concurrent.duration.FiniteDuration;
import scala.util.Either;
import scala.util.Left;
import scala.util.Right;

import util.Configurations;

public abstract class AbstractOrderCreateListener extends AutoStartMessageConsumerListener implements InfiniteRetries {


    // ----------------------------------------------------------
    // region properties and constructor
    // ----------------------------------------------------------

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private static final Random RANDOM = new Random();


    public AbstractOrderCreateListener(MessageConsumerFactory messageConsumerFactory) {
        super(messageConsumerFactory);
    }

    // endregion


    // ----------------------------------------------------------
    // region abstract methods
    // ----------------------------------------------------------

    protected abstract CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderCreate(
            OrderUpdateDTOs.OrderItemDTO message
    );

    // endregion


    // ----------------------------------------------------------
    // region overridden methods
    // ----------------------------------------------------------
    @Override
    public MessageConsumerListenerConfig listenerConfig() {
        // The group id joins the topic's translated name and the configured application title, so
        // instances of the same application share one consumer group.
        final String group = OrderCreateKafkaStream.orderCreateKafkaTopic.translated() + "_" + Configurations.getString("application-title");
        // Appending a random int, which may be negative, gives each instance its own consumer name
        // inside that group, e.g. the group followed by "_-1234".
        final String consumer = group + "_" + RANDOM.nextInt();
        return new MessageConsumerListenerConfig(OrderCreateKafkaStream.orderCreateKafkaTopic, group, consumer);
    }

    @Override
    public Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(
            Object message, ExecutionContext executionContext) {
        try {
            return FutureConverters.toScala(
                    onOrderCreate(Json.fromJson(Json.parse((String) message), OrderUpdateDTOs.OrderItemDTO.class)).thenApply(either -> {
                        // Right is used whenever it is present; otherwise the Left value is passed
                        // on as the failure.
                        if (either.right.isPresent()) {
                            return Right.apply(either.right.get());
                        } else {
                            return Left.apply(either.left.get());
                        }
                    })
            );
        } catch (Exception e) {
            // Reached for a non-String payload, unparsable JSON, a binding error, or any exception
            // the hook throws before it returns its stage; a stage that later fails does not pass
            // through here.
            logger.error("Unable to parse the message as OrderItemDTO due to ", e);
            // An already-completed Left of MessageNotRecognized reports the message as unreadable
            // instead of failing the Future.
            return FutureConverters.toScala(
                    CompletableFuture.completedFuture(Left.apply(MessageNotRecognized$.MODULE$))
            );
        }
    }

    @Override
    public void onRetriesExhausted() {
        // Throws rather than returning, so running out of retries surfaces as an exception.
        throw new IllegalStateException();
    }

    @Override
    public FiniteDuration retryAfter() {
        // The delay between attempts is fixed and does not grow.
        return FiniteDuration.apply(5, TimeUnit.SECONDS);
    }

    // endregion
}
