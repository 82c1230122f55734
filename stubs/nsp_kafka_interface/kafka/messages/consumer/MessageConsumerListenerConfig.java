// Stand-in for the nsp_kafka_interface Kafka library: what a listener subscribes to, and as whom.
package nsp_kafka_interface.kafka.messages.consumer;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

public class MessageConsumerListenerConfig {
    public final KafkaObjects.VersionedTopic topic;
    public final String groupId;
    public final String consumerId;

    public MessageConsumerListenerConfig(KafkaObjects.VersionedTopic topic, String groupId, String consumerId) {
        this.topic = topic;
        this.groupId = groupId;
        this.consumerId = consumerId;
    }
}
