/*
 * Declares the versioned order-create Kafka topic that the order-create listener subscribes to.
 */
package draberen.client.order;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

import scala.Option;

public interface OrderCreateKafkaStream {
    KafkaObjects.VersionedTopic orderCreateKafkaTopic =
        new KafkaObjects.VersionedTopic(
             "order-create"
            ,Option.apply(1)
        );
}
