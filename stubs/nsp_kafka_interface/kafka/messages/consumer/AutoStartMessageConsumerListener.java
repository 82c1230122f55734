// Stand-in for the nsp_kafka_interface Kafka library: a listener that registers itself with the factory when built.
package nsp_kafka_interface.kafka.messages.consumer;

import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.util.Either;

public abstract class AutoStartMessageConsumerListener {
    public AutoStartMessageConsumerListener(MessageConsumerFactory messageConsumerFactory) {
        messageConsumerFactory.register(this);
    }

    public abstract MessageConsumerListenerConfig listenerConfig();

    public abstract Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(
            Object message, ExecutionContext executionContext);

    public abstract void onRetriesExhausted();
}
