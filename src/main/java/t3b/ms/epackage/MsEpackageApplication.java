/*
 * Boots the Spring application context and, through the Eureka client annotation, registers this
 * service with a Eureka discovery server.
 */
package t3b.ms.epackage;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;

@EnableEurekaClient
@SpringBootApplication
public class MsEpackageApplication {

	public static void main(String[] args) {

		SpringApplication.run(MsEpackageApplication.class, args);
	}

}
