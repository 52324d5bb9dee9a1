/*
 * Holds the Gson-parsed data for one place. The JSON object under the "place" key becomes an inner
 * EksodosModel, and a sibling "banner" object becomes a GeneralAdWrapper. EksodosModel is a flat
 * set of strings, each bound to a JSON key either by @SerializedName or, where there is no
 * annotation, by the field name itself. Nothing here checks or converts values, so numbers, flags
 * and coordinates arrive as text, and parsing them is left to callers. A key missing from the JSON
 * leaves its field null.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parser child. This class will contain the eksodos "general" information.
 * It represents a part of the models that can be parsed by Gson lib
 */
public class EksodosWrapper implements Serializable {

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing EksodosWrapper.
	 * When Java serialization writes a model, it writes that enclosing wrapper too, so the wrapper
	 * must also stay Serializable.
	 */
	public class EksodosModel implements Serializable {

        /**
         * Like every field here except myCustomFieldDistance, this is kept as a String, so callers
         * that need a number must parse it themselves.
         */
        private String id;
		private String name;
		private String headtitle;
        private String category;
        private String address;
        private String telephone;
        private String district;
        /**
         * The annotation binds the snake_case JSON key to this camelCase field. Without it, Gson
         * would look for a key named shortDescription and leave this field null.
         */
        @SerializedName("short_description")
        private String shortDescription;
		@SerializedName("wiz_critic")
		private String wizCritic;
		/**
		 * Longitude and lattitude have no annotation, so their field names are the JSON keys, and
		 * renaming either field changes which key Gson reads. Both stay strings, so a distance
		 * calculation must first parse them, e.g. "33.36" to 33.36.
		 */
		private String longitude;
		private String lattitude;
		@SerializedName("wiz_rating")
		private String wizRating;
		@SerializedName("wizers_rating")
		private String wizersRating;
		@SerializedName("avg_rate")
		private String avgRate;
		private String views;
		/**
		 * Stored as a String rather than a boolean, so how delivery is encoded is left to whoever
		 * reads it.
		 */
		@SerializedName("has_delivery")
		private String hasDelivery;
		private String discount;
		private String keywords;
		@SerializedName("picture_url")
		private String pictureUrl;
		@SerializedName("disp_order")
		private String dispOrder;
		@SerializedName("created_datetime")
		private String createdDatetime;
		private String likes;
		/**
		 * The only non-String field. It has no annotation, so Gson fills it only when the JSON has
		 * a key literally named myCustomFieldDistance; otherwise it stays null until
		 * setMyCustomFieldDistance is called. Because it is a Double object, null means no
		 * distance has been set.
		 */
		private Double myCustomFieldDistance;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadtitle() {
            return headtitle;
        }

        public void setHeadtitle(String headtitle) {
            this.headtitle = headtitle;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

		public String getWizCritic() {
			return wizCritic;
		}

		public void setWizCritic(String wizCritic) {
			this.wizCritic = wizCritic;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLattitude() {
			return lattitude;
		}

		public void setLattitude(String lattitude) {
			this.lattitude = lattitude;
		}

		public String getWizRating() {
			return wizRating;
		}

		public void setWizRating(String wizRating) {
			this.wizRating = wizRating;
		}

		public String getWizersRating() {
			return wizersRating;
		}

		public void setWizersRating(String wizersRating) {
			this.wizersRating = wizersRating;
		}

		public String getAvgRate() {
			return avgRate;
		}

		public void setAvgRate(String avgRate) {
			this.avgRate = avgRate;
		}

		public String getViews() {
			return views;
		}

		public void setViews(String views) {
			this.views = views;
		}

		public String getHasDelivery() {
			return hasDelivery;
		}

		public void setHasDelivery(String hasDelivery) {
			this.hasDelivery = hasDelivery;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getKeywords() {
			return keywords;
		}

		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}

		public String getPictureUrl() {
			return pictureUrl;
		}

		public void setPictureUrl(String pictureUrl) {
			this.pictureUrl = pictureUrl;
		}

		public String getDispOrder() {
			return dispOrder;
		}

		public void setDispOrder(String dispOrder) {
			this.dispOrder = dispOrder;
		}

		public String getCreatedDatetime() {
			return createdDatetime;
		}

		public void setCreatedDatetime(String createdDatetime) {
			this.createdDatetime = createdDatetime;
		}

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public Double getMyCustomFieldDistance() {
			return myCustomFieldDistance;
		}

		public void setMyCustomFieldDistance(Double myCustomFieldDistance) {
			this.myCustomFieldDistance = myCustomFieldDistance;
		}
	}

    /**
     * Maps the JSON key "place" onto this field, so the Java accessors say eksodos while the
     * payload says place.
     */
    @SerializedName("place")
    private EksodosModel eksodos;

    public EksodosModel getEksodos() {
        return eksodos;
    }

    public void setEksodos(EksodosModel eksodos) {
        this.eksodos = eksodos;
    }

    /**
     * No annotation, so this reads the JSON key "banner". It is parsed independently of the place,
     * and either one may be null.
     */
    private GeneralAdWrapper banner;

    public GeneralAdWrapper getBanner() {
        return banner;
    }

    public void setBanner(GeneralAdWrapper banner) {
        this.banner = banner;
    }


}
