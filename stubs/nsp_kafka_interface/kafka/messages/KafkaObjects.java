// Stand-in for the nsp_kafka_interface Kafka library, which no registry serves: topic definitions.
package nsp_kafka_interface.kafka.messages;

import scala.Option;

public class KafkaObjects {
    public static class VersionedTopic {
        public final String name;
        public final Option<?> version;

        public VersionedTopic(String name, Option<?> version) {
            this.name = name;
            this.version = version;
        }

        /**
         * The topic name that consumers subscribe to: the name, then "_v" and the version if there is one.
         */
        public String translated() {
            return version.isDefined() ? name + "_v" + version.get() : name;
        }
    }
}
