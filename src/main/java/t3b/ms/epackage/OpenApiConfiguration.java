/*
 * Declares no beans; it only carries the OpenAPI definition that gives the generated API
 * documentation its title and version.
 */
package t3b.ms.epackage;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.context.annotation.Configuration;

@Configuration
@OpenAPIDefinition(
        info = @Info(title = "Documentación Microservicio Epackage", version = "V1")
)
public class OpenApiConfiguration {

}
