// Stand-in for the app's API server, which can't be had here. It serves every endpoint of
// MemeTemplatesApi on this machine, computing each answer from the request and data.json, and
// serves the images as small solid-colour PNG placeholders that it draws itself.
package apiserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import javax.imageio.ImageIO

class ApiServer(dataFile: File, val port: Int = DEFAULT_PORT) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val pageSize = data["page_size"].asInt
    private val categories = data["categories"].asJsonArray.map { it.asJsonObject }
    private val templates = data["templates"].asJsonArray.map { it.asJsonObject }
    private val base = "http://localhost:$port/"
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                try {
                    respond(exchange)
                } catch (e: Exception) {
                    send(exchange, 500, """{"detail":"${e.message}"}""".toByteArray(), JSON)
                }
            }
        }
    }

    fun start(): ApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery)
        val search = query["search"]?.lowercase()
        val page = query["page"]?.toIntOrNull() ?: 1
        var match: MatchResult? = null
        fun route(pattern: String) = Regex(pattern).matchEntire(path)?.also { match = it } != null

        when {
            route("/api/images/") -> {
                val found = templates.filter {
                    search == null || it["name"].asString.lowercase().contains(search) ||
                        it["tags"].asString.lowercase().contains(search)
                }
                json(exchange, paged(found, page, "api/images/", query))
            }
            route("/api/images/(\\d+)/") -> {
                val id = match!!.groupValues[1].toInt()
                val template = templates.firstOrNull { it["id"].asInt == id }
                if (template == null) notFound(exchange) else json(exchange, expand(template))
            }
            route("/api/categories/") -> {
                val found = categories.filter { search == null || it["name"].asString.lowercase().contains(search) }
                json(exchange, JsonArray().apply { found.forEach { add(category(it)) } })
            }
            route("/api/categories/(\\d+)/images/") -> {
                val id = match!!.groupValues[1].toInt()
                val found = templates.filter { t -> t["categories"].asJsonArray.any { it.asInt == id } }
                json(exchange, paged(found, page, "api/categories/$id/images/", query))
            }
            route("/api/slides/") -> {
                val slides = data["slides"].asJsonArray.map { slide ->
                    slide.asJsonObject.deepCopy().apply { addProperty("image_url", image("slides", this["id"].asInt)) }
                }
                json(exchange, envelope(slides, slides.size, null, null))
            }
            route("/api/faq/") -> json(exchange, JsonObject().apply { addProperty("content", data["faq"].asString) })
            route("/media/(\\w+)/(\\d+)\\.png") -> {
                val seed = (match!!.groupValues[1].hashCode() * 31 + match!!.groupValues[2].toInt() * 7919)
                send(exchange, 200, solidPng(64, 64, seed and 0xffffff), "image/png")
            }
            else -> notFound(exchange)
        }
    }

    /** One page of items as the API's envelope, with absolute next and previous links. */
    private fun paged(items: List<JsonObject>, page: Int, path: String, query: Map<String, String>): JsonElement? {
        val pages = maxOf(1, (items.size + pageSize - 1) / pageSize)
        if (page < 1 || page > pages) return null
        fun link(p: Int) = base + path + "?" + (query + ("page" to p.toString())).entries
            .joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val results = items.drop((page - 1) * pageSize).take(pageSize).map { expand(it) }
        return envelope(results, items.size, if (page < pages) link(page + 1) else null, if (page > 1) link(page - 1) else null)
    }

    private fun envelope(results: List<JsonElement>, count: Int, next: String?, previous: String?) = JsonObject().apply {
        addProperty("count", count)
        addProperty("next", next)
        addProperty("previous", previous)
        add("results", JsonArray().apply { results.forEach { add(it) } })
    }

    /** A template as the API gives it: full categories and an absolute image URL. */
    private fun expand(template: JsonObject) = template.deepCopy().apply {
        val ids = this["categories"].asJsonArray.map { it.asInt }
        add("categories", JsonArray().apply {
            categories.filter { it["id"].asInt in ids }.forEach { add(category(it)) }
        })
        addProperty("image_url", image("templates", this["id"].asInt))
    }

    private fun category(category: JsonObject) = category.deepCopy().apply {
        addProperty("image", image("categories", this["id"].asInt))
    }

    private fun image(kind: String, id: Int) = "${base}media/$kind/$id.png"

    private fun json(exchange: HttpExchange, body: JsonElement?) {
        if (body == null) notFound(exchange) else send(exchange, 200, gson.toJson(body).toByteArray(), JSON)
    }

    private fun notFound(exchange: HttpExchange) =
        send(exchange, 404, """{"detail":"Not found."}""".toByteArray(), JSON)

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        const val DEFAULT_PORT = 8765
        private const val JSON = "application/json"

        /** Starts the stand-in from the command line: [data file] [port]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(File(args.getOrElse(0) { "stubs/api-server/data.json" }),
                args.getOrNull(1)?.toInt() ?: DEFAULT_PORT).start()
            println("API stand-in serving on http://localhost:${server.port}/")
        }

        fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { part ->
                val (key, value) = (part.split("=", limit = 2) + "").take(2)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }

        /** A PNG of one solid RGB colour. */
        fun solidPng(width: Int, height: Int, rgb: Int): ByteArray {
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, rgb)
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }
}
