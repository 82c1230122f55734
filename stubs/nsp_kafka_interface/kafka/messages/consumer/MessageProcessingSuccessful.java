// Stand-in for the nsp_kafka_interface Kafka library: the Right of a listener's answer.
package nsp_kafka_interface.kafka.messages.consumer;

public class MessageProcessingSuccessful {
}
