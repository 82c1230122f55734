// Stand-in for the nsp_kafka_interface Kafka library: the failure of a message that no listener can read;
// it is not delivered again.
package nsp_kafka_interface.kafka.messages.consumer;

public final class MessageNotRecognized$ extends MessageProcessingFailed {
    public static final MessageNotRecognized$ MODULE$ = new MessageNotRecognized$();

    private MessageNotRecognized$() {
    }
}
