// Stand-in for the nsp_kafka_interface Kafka library: a listener that retries a failed message forever.
package nsp_kafka_interface.kafka.messages.consumer;

import scala.concurrent.duration.FiniteDuration;

public interface InfiniteRetries {
    FiniteDuration retryAfter();
}
