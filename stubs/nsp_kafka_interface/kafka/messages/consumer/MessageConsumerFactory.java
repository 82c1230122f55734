// Stand-in for the nsp_kafka_interface Kafka library: topics and consumer groups kept in memory.
package nsp_kafka_interface.kafka.messages.consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.util.Either;

public class MessageConsumerFactory {
    private final Map<String, Map<String, AutoStartMessageConsumerListener>> groupsByTopic = new ConcurrentHashMap<>();
    private final ScheduledExecutorService retries = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "message-retries");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Subscribes the listener to its topic; the first listener of a consumer group receives that group's messages.
     */
    void register(AutoStartMessageConsumerListener listener) {
        MessageConsumerListenerConfig config = listener.listenerConfig();
        groupsByTopic.computeIfAbsent(config.topic.translated(), t -> new ConcurrentHashMap<>())
                .putIfAbsent(config.groupId, listener);
    }

    /**
     * Hands a message to the topic, as a producer would, and delivers it to one listener of each consumer group.
     * Each future completes with the group's last answer: a Right, or MessageNotRecognized. Any other Left or a
     * failed Future is delivered again after the listener's retryAfter().
     */
    public List<CompletableFuture<Either<MessageProcessingFailed, MessageProcessingSuccessful>>> publish(
            KafkaObjects.VersionedTopic topic, Object message) {
        return groupsByTopic.getOrDefault(topic.translated(), Map.of()).values().stream().map(listener -> {
            CompletableFuture<Either<MessageProcessingFailed, MessageProcessingSuccessful>> done = new CompletableFuture<>();
            deliver(listener, message, done);
            return done;
        }).collect(Collectors.toList());
    }

    private void deliver(AutoStartMessageConsumerListener listener, Object message,
                         CompletableFuture<Either<MessageProcessingFailed, MessageProcessingSuccessful>> done) {
        FutureConverters.toJava(listener.onMessageReceived(message, ExecutionContext.global()))
                .whenComplete((answer, error) -> {
                    if (error == null && (answer.isRight() || answer.left().get() == MessageNotRecognized$.MODULE$)) {
                        done.complete(answer);
                    } else if (listener instanceof InfiniteRetries) {
                        long delay = ((InfiniteRetries) listener).retryAfter().toMillis();
                        retries.schedule(() -> deliver(listener, message, done), delay, TimeUnit.MILLISECONDS);
                    } else {
                        listener.onRetriesExhausted();
                    }
                });
    }
}
