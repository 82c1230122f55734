/*
 * Tests the order-create listener base class through a subclass that records each order item id it
 * is handed and replies with answers queued beforehand. Messages come in either through the
 * consumer factory's publish on the order-create topic or directly through onMessageReceived. The
 * tests cover a failed answer being delivered again after retryAfter, unparsable text giving
 * MessageNotRecognized, a failure passed back as Left, and the listener config's group and
 * consumer ids.
 */
package draberen.client.order;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import draberen.dtos.order.OrderUpdateDTOs;

import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerListenerConfig;
import nsp_kafka_interface.kafka.messages.consumer.MessageNotRecognized$;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import org.junit.Test;

import play.libs.F;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.util.Either;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AbstractOrderCreateListenerTest {
    /**
     * A caller's listener: keeps the order item id of each message and answers with the answers given.
     */
    static class RecordingListener extends AbstractOrderCreateListener {
        final List<String> received = new CopyOnWriteArrayList<>();
        /**
         * Concurrent collections, so they can be filled and read from different threads.
         */
        final Queue<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> answers = new ConcurrentLinkedQueue<>();

        RecordingListener(MessageConsumerFactory messageConsumerFactory) {
            super(messageConsumerFactory);
        }

        @Override
        protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderCreate(
                OrderUpdateDTOs.OrderItemDTO message) {
            // Recorded before answering, so a redelivered message shows up twice.
            received.add(message.orderItemId);
            // Takes the next queued answer; if the queue is empty, poll gives null as the answer.
            return CompletableFuture.completedFuture(answers.poll());
        }
    }

    @Test
    public void orderCreateMessageReachesTheListenerAndAFailedOneComesAgainAfterRetryAfter() throws Exception {
        MessageConsumerFactory messageConsumerFactory = new MessageConsumerFactory();
        RecordingListener listener = new RecordingListener(messageConsumerFactory);
        MessageProcessingSuccessful success = new MessageProcessingSuccessful();
        // Fail first, then succeed: publish can only end in success after a second delivery.
        listener.answers.add(F.Either.Left(new MessageProcessingFailed()));
        listener.answers.add(F.Either.Right(success));

        long start = System.nanoTime();
        Either<MessageProcessingFailed, MessageProcessingSuccessful> answer = messageConsumerFactory
                .publish(OrderCreateKafkaStream.orderCreateKafkaTopic, "{\"orderItemId\":\"OI-7\"}").get(0).get();
        assertSame(success, answer.toOption().get());
        assertEquals(List.of("OI-7", "OI-7"), listener.received);
        // The gap between the two deliveries makes the whole publish take at least retryAfter.
        assertTrue(System.nanoTime() - start >= listener.retryAfter().toNanos());
    }

    @Test
    public void unreadableMessageIsNotRecognizedAndAFailureIsPassedBackAsLeft() {
        RecordingListener listener = new RecordingListener(new MessageConsumerFactory());
        // Text that isn't JSON is answered with the MessageNotRecognized object and never reaches
        // onOrderCreate.
        assertSame(MessageNotRecognized$.MODULE$, receive(listener, "not json").left().get());
        assertEquals(List.of(), listener.received);

        MessageProcessingFailed failure = new MessageProcessingFailed();
        listener.answers.add(F.Either.Left(failure));
        // The listener's own failure object comes back unchanged as Left.
        assertSame(failure, receive(listener, "{\"orderItemId\":\"OI-8\"}").left().get());
    }

    @Test
    public void groupIsTheTopicAndApplicationTitleAndEachConsumerIsInIt() {
        MessageConsumerListenerConfig config = new RecordingListener(new MessageConsumerFactory()).listenerConfig();
        // The group id is the topic and the application title, as the test's name states; consumer
        // ids begin with it and an underscore.
        assertEquals("order-create_v1_back-end", config.groupId);
        assertTrue(config.consumerId.startsWith("order-create_v1_back-end_"));
        assertSame(OrderCreateKafkaStream.orderCreateKafkaTopic, config.topic);
    }

    private static Either<MessageProcessingFailed, MessageProcessingSuccessful> receive(RecordingListener listener, String message) {
        // Passes the global execution context, turns the returned Scala Future into a Java future
        // and waits for the Either.
        return FutureConverters.toJava(listener.onMessageReceived(message, ExecutionContext.global())).toCompletableFuture().join();
    }
}
